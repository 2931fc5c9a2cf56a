package com.belrolin.destiny.Object;

/**
 * One row of the font dialog: its position, the sample text and the font file name under
 * assets/fonts.
 */
public class Font {
    int key;
    String txt;
    String font;

    public Font(int key, String txt, String font) {
        this.key = key;
        this.txt = txt;
        this.font = font;
    }

    public String getTxt() {
        return txt;
    }

    public String getFont() {
        return font;
    }
}
