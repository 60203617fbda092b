/*
 * Forwards sniffing, output setup, reading and seeking unchanged to one delegate created with
 * fixed arguments and the image/bmp MIME type.
 */
package media.bmp;

import i1.L_2;
import i1.O_2;
import i1.q_2;
import i1.r_2;
import i1.s_2;

import java.io.IOException;

public final class BmpExtractor implements q_2 {

    private final O_2 delegate = new O_2(0x424D, 2, "image/bmp");

    @Override
    public boolean e(r_2 input) throws IOException {
        return delegate.e(input);
    }

    @Override
    public void a(long position, long timeUs) {
        delegate.a(position, timeUs);
    }

    @Override
    public void b(s_2 output) {
        delegate.b(output);
    }

    @Override
    public int d(r_2 input, L_2 seekPosition) throws IOException {
        return delegate.d(input, seekPosition);
    }

    /**
     * release is the only method that is not forwarded to the delegate.
     */
    @Override
    public void release() {
        // Do nothing.
    }
}
