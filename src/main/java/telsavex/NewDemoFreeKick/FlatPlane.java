package telsavex.NewDemoFreeKick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured grid of cols by rows vertices, width by height in size, starting at (offset_x,
 * offset_y). Facing 1 lies on the ground (x-z plane), facing 2 stands upright (x-y plane) and
 * faces the camera at negative z. A texture id of -1 leaves it untextured.
 */
public class FlatPlane {
	private FloatBuffer vertexBuffer, texBuffer, boardBuffer;
	private final FloatBuffer boardTexBuffer = StaticAPIs.getFloatBuffer(new float[] {1, 1, 1, 0, 0, 0, 1, 1, 0, 0, 0, 1});
	private int vertexCount;
	private int texture = 0;
	private int board_texture = 0;
	private String board_text = null;
	private final float width, height;

	public FlatPlane(GL10 gl, Context context, int cols, int rows, float width, float height, int facing, int offset_x, int offset_y, int textureId) {
		this.width = width;
		this.height = height;
		float[] vertices = new float[(cols - 1) * (rows - 1) * 18];
		float[] texcoords = new float[(cols - 1) * (rows - 1) * 12];
		int vi = 0, ti = 0;
		// Each cell is two triangles, a-b-c and a-c-d, wound to face the camera.
		int[][] corners = {{0, 0}, {0, 1}, {1, 1}, {0, 0}, {1, 1}, {1, 0}};
		for (int i = 0; i < cols - 1; i++) {
			for (int j = 0; j < rows - 1; j++) {
				for (int[] c : corners) {
					float u = (float)(i + c[0]) / (cols - 1);
					float v = (float)(j + c[1]) / (rows - 1);
					vertices[vi++] = offset_x + u * width;
					vertices[vi++] = (facing == 2) ? offset_y + v * height : 0;
					vertices[vi++] = (facing == 2) ? 0 : offset_y + v * height;
					// The camera looks toward positive z, so u runs right to left on screen.
					texcoords[ti++] = 1 - u;
					texcoords[ti++] = 1 - v;
				}
			}
		}
		vertexCount = vi / 3;
		vertexBuffer = StaticAPIs.getFloatBuffer(vertices);
		texBuffer = StaticAPIs.getFloatBuffer(texcoords);
		if (textureId != -1)
			texture = StaticAPIs.loadTexture(gl, context, textureId);
	}

	/**
	 * Draws the plane. A non-null attached_str is the scoreboard: it is shown near the top middle
	 * of the plane, in text 1/12 of screen_height tall.
	 */
	public void drawFlatPlane(GL10 gl, float[] position, float[] scale, Material mtl, String attached_str, int screen_height) {
		gl.glPushMatrix();
		gl.glTranslatef(position[0], position[1], position[2]);
		gl.glScalef(scale[0], scale[1], scale[2]);
		StaticAPIs.setMaterial(gl, mtl);
		drawTextured(gl, texture, vertexBuffer, texBuffer, vertexCount);

		if (attached_str != null) {
			if (!attached_str.equals(board_text))
				makeBoard(gl, attached_str, screen_height);
			drawTextured(gl, board_texture, boardBuffer, boardTexBuffer, 6);
		}
		gl.glPopMatrix();
	}

	private void drawTextured(GL10 gl, int tex, FloatBuffer vertices, FloatBuffer texcoords, int count) {
		if (tex != 0) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, tex);
		}
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texcoords);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, count);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * Writes the text white on black into a bitmap whose sides are powers of two, and loads it as
	 * the board's texture in place of the last one.
	 */
	private void makeBoard(GL10 gl, String text, int screen_height) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(Math.max(screen_height, 12) / 12f);
		int w = Integer.highestOneBit((int)(paint.measureText(text) + paint.getTextSize()) * 2 - 1);
		int h = Integer.highestOneBit((int)(paint.getTextSize() * 1.5f) * 2 - 1);
		Bitmap board = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(board);
		canvas.drawColor(Color.BLACK);
		canvas.drawText(text, paint.getTextSize() / 2, (h + paint.getTextSize()) / 2, paint);
		float board_ratio = (float) w / h;
		board_text = text;
		// The board's quad follows the text's width, so it is made anew only with the text.
		float board_h = height / 5;
		float right = width / 2 + board_h * board_ratio / 2;
		float left = right - board_h * board_ratio;
		float top = height * 0.95f;
		// Slightly in front of the plane, so the board is not hidden by it.
		float[] quad = {left, top - board_h, -0.05f, left, top, -0.05f, right, top, -0.05f,
				left, top - board_h, -0.05f, right, top, -0.05f, right, top - board_h, -0.05f};
		boardBuffer = StaticAPIs.getFloatBuffer(quad);

		if (board_texture != 0)
			gl.glDeleteTextures(1, new int[] {board_texture}, 0);
		board_texture = StaticAPIs.loadTexture(gl, board);
		board.recycle();
	}

	/**
	 * Drops the vertex data and the scoreboard text.
	 */
	public void CleanMemory() {
		board_text = null;
		vertexBuffer = null;
		texBuffer = null;
	}
}
