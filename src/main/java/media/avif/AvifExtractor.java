/*
 * Accepts only input whose header carries the two expected four-byte codes, and otherwise hands
 * all work to one delegate created for the image/avif MIME type. The single four-byte buffer is
 * reused by each check.
 */
package media.avif;

import D0.H_2;

import i1.L_2;
import i1.O_2;
import i1.q_2;
import i1.r_2;
import i1.s_2;

import java.io.IOException;

public final class AvifExtractor implements q_2 {

    private final H_2 buffer = new H_2(4);
    private final O_2 delegate = new O_2(-1, -1, "image/avif");

    /**
     * Returns true only when both codes match in order after the skip. && stops at the first
     * mismatch, so the second code is never read then.
     */
    @Override
    public boolean e(r_2 input) throws IOException {
        input.n(/* 跳过 box 大小字段 */ 4);
        return checkFourCc(input, /* ftyp 标记 */ 0x66747970)
                && checkFourCc(input, /* avif 标签 */ 0x61766966);
    }

    /**
     * Calls buffer.b0(4), passes buffer.f() to input.v with offset 0 and length 4, then compares
     * buffer.S() with fourCc.
     */
    private boolean checkFourCc(r_2 input, int fourCc) throws IOException {
        buffer.b0(4);
        input.v(buffer.f(), /* offset= */ 0, /* length= */ 4);
        return buffer.S() == fourCc;
    }

    @Override
    public void b(s_2 output) {
        delegate.b(output);
    }

    @Override
    public int d(r_2 input, L_2 seekPosition) throws IOException {
        return delegate.d(input, seekPosition);
    }

    @Override
    public void a(long position, long timeUs) {
        delegate.a(position, timeUs);
    }

    @Override
    public void release() {
        // Do nothing.
    }
}
