package telsavex.NewDemoFreeKick;

import java.util.ArrayList;

/**
 * A closed outline built vertex by vertex. The renderer tests the ball's outline points against
 * its bounding box.
 */
public class Polygon {
	private final ArrayList<Point> vertices;
	private float min_x, min_y, max_x, max_y;

	private Polygon(ArrayList<Point> vertices) {
		this.vertices = vertices;
		min_x = min_y = Float.MAX_VALUE;
		max_x = max_y = -Float.MAX_VALUE;
		for (Point p : vertices) {
			min_x = Math.min(min_x, p.x);
			max_x = Math.max(max_x, p.x);
			min_y = Math.min(min_y, p.y);
			max_y = Math.max(max_y, p.y);
		}
	}

	public static Builder Builder() {
		return new Builder();
	}

	/**
	 * True when the point lies within the smallest upright rectangle around the vertices, edges
	 * included.
	 */
	public boolean inBoundingBox(Point point) {
		return point.x >= min_x && point.x <= max_x && point.y >= min_y && point.y <= max_y;
	}

	public static class Builder {
		private final ArrayList<Point> vertices = new ArrayList<Point>();

		public Builder addVertex(Point point) {
			vertices.add(point);
			return this;
		}

		public Polygon build() {
			return new Polygon(vertices);
		}
	}
}
