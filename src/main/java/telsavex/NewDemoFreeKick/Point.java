package telsavex.NewDemoFreeKick;

/**
 * A point on the goal plane, in the same units as the keeper outline and the ball.
 */
public class Point {
	public float x;
	public float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
