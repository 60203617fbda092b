/*
 * Replacement of the app's backend for this machine: the picture captcha of Utils/captcha, digits drawn
 * from a built-in 5x7 bitmap font (no system fonts needed) with a little noise, written as PNG.
 */
package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Captcha {

    private static final String[] DIGITS = {
            "01110 10001 10011 10101 11001 10001 01110",
            "00100 01100 00100 00100 00100 00100 01110",
            "01110 10001 00001 00010 00100 01000 11111",
            "11110 00001 00001 01110 00001 00001 11110",
            "00010 00110 01010 10010 11111 00010 00010",
            "11111 10000 11110 00001 00001 10001 01110",
            "00110 01000 10000 11110 10001 10001 01110",
            "11111 00001 00010 00100 01000 01000 01000",
            "01110 10001 10001 01110 10001 10001 01110",
            "01110 10001 10001 01111 00001 00010 01100",
    };

    private Captcha() {
    }

    static byte[] render(String code) {
        int scale = 4;
        int w = code.length() * 6 * scale + 2 * scale;
        int h = 9 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random rnd = new Random();
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, 0xF2F2F2 - (rnd.nextInt(3) == 0 ? 0x101010 : 0));
        for (int i = 0; i < code.length(); i++) {
            String[] rows = DIGITS[code.charAt(i) - '0'].split(" ");
            int color = 0x202080 + rnd.nextInt(0x60) * 0x10000;
            int ox = scale + i * 6 * scale;
            int oy = scale + rnd.nextInt(scale + 1) - scale / 2;
            for (int ry = 0; ry < 7; ry++) {
                for (int rx = 0; rx < 5; rx++) {
                    if (rows[ry].charAt(rx) != '1') continue;
                    for (int dy = 0; dy < scale; dy++) for (int dx = 0; dx < scale; dx++) {
                        int x = ox + rx * scale + dx, y = oy + ry * scale + dy;
                        if (x >= 0 && x < w && y >= 0 && y < h) img.setRGB(x, y, color);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
