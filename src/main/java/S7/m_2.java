/*
 * Static entry points that produce w_2, y_2, d_2 and e_2 values from files, streams, sockets and
 * other such values. Each method passes its arguments straight to one static method of o_2 or n
 * and returns that result unchanged, so results and exceptions come from those classes.
 */
package S7;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class m_2 {
  public static final w_2 b() {
    return o_2.a();
  }
  public static final d_2 c(w_2 sink) {
    return o_2.b(sink);
  }
  public static final e_2 d(y_2 source) {
    return o_2.c(source);
  }
  public static final w_2 a(File file) throws FileNotFoundException {
    return n.b(file);
  }
  public static final y_2 j(File file) throws FileNotFoundException {
    return n.h(file);
  }
  public static final y_2 k(InputStream stream) {
    return n.i(stream);
  }
  public static final w_2 g(OutputStream stream) {
    return n.e(stream);
  }
  public static final y_2 l(Socket socket) throws IOException {
    return n.j(socket);
  }
  public static final w_2 h(Socket socket) throws IOException {
    return n.f(socket);
  }

  public static final boolean e(AssertionError error) {
    return n.c(error);
  }
  /**
   * Unlike its neighbours, this method is not final, and it hands flag, bits and extra to n.g as
   * they are.
   */
  public static w_2 i(File file, boolean flag, int bits, Object extra) throws FileNotFoundException {
    return n.g(file, flag, bits, extra);
  }
  public static final w_2 f(File file, boolean flag) throws FileNotFoundException {
    return n.d(file, flag);
  }
}
