// Stand-in for an outside layout library that no registry serves (see README.md, Stand-ins):
// the place and size of one component; a width or height of -1 (or 0) means its preferred size.
package com.borland.jbcl.layout;

public class XYConstraints {
	int x, y, width, height;

	public XYConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
