// Stand-in for the harmony.java.awt.Color of iText's Android port (not available here): the app's
// PDF code runs on iText 2.1.7, which takes java.awt.Color, so this is one.
package harmony.java.awt;

public class Color extends java.awt.Color {

    public static final Color RED = new Color(255, 0, 0);

    public Color(int r, int g, int b) {
        super(r, g, b);
    }
}
