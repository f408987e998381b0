package telsavex.NewDemoFreeKick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Helpers shared by the renderer, the planes, the meshes and the activities.
 */
public class StaticAPIs {

	/**
	 * GL reads vertex arrays from native memory, so the buffer is direct and in native byte order.
	 */
	public static FloatBuffer getFloatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}

	/**
	 * Reads the frame. GL's rows run bottom to top and each pixel is R, G, B, A in memory, so rows
	 * are flipped and red and blue swapped to give an ARGB bitmap the right way up.
	 */
	public static Bitmap SavePixels(int x, int y, int w, int h, GL10 gl) {
		int[] rgba = new int[w * h];
		int[] argb = new int[w * h];
		IntBuffer buffer = IntBuffer.wrap(rgba);
		buffer.position(0);
		gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				int pix = rgba[row * w + col];
				argb[(h - row - 1) * w + col] = (pix & 0xff00ff00) | ((pix << 16) & 0x00ff0000) | ((pix >> 16) & 0xff);
			}
		}
		return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Makes a texture from a drawable and returns its name.
	 */
	public static int loadTexture(GL10 gl, Context context, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		int texture = loadTexture(gl, bitmap);
		bitmap.recycle();
		return texture;
	}

	/**
	 * Makes a texture from a bitmap, which stays the caller's, and returns its name.
	 */
	public static int loadTexture(GL10 gl, Bitmap bitmap) {
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		return textures[0];
	}

	public static void setMaterial(GL10 gl, Material mtl) {
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, getFloatBuffer(mtl.ambient));
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, getFloatBuffer(mtl.diffuse));
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, getFloatBuffer(mtl.specular));
		gl.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, mtl.shininess);
	}

	public static void callforAlertDialog(Activity activity, String lv_dis) {
		new AlertDialog.Builder(activity)
		.setTitle(lv_dis)
		.setPositiveButton("OK", null)
		.show();
	}
}
