package altera.ipbu.flowmanager.shape;

import java.awt.Graphics;

/** Base of the shapes for the shape manager: each shape draws itself on a graphics context.
 */
public abstract class Shape {
    /**
     * Each concrete shape paints itself only through the context it is handed.
     */
    public abstract void draw(Graphics g);
}
