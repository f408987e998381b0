package host;

import android.opengl.GLSurfaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU and GLSurfaceView's GL thread, which the host (Robolectric) lacks. Its GL10
 * draws nothing: it hands out texture names, and glReadPixels returns the clear colour. drive()
 * calls the renderer the way the GL thread would.
 */
public class GLStandIn implements InvocationHandler {
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);
	private int next_texture = 1;
	private int clear_rgba = 0xff000000;

	public void drive(GLSurfaceView.Renderer renderer, int width, int height, int frames) {
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
		for (int i = 0; i < frames; i++)
			renderer.onDrawFrame(gl);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "glClearColor":
			// R, G, B, A bytes in memory: a little-endian int holds them as A B G R.
			clear_rgba = 0;
			for (int i = 3; i >= 0; i--)
				clear_rgba = (clear_rgba << 8) | Math.round((Float) args[i] * 255);
			break;
		case "glGenTextures":
			for (int i = 0; i < (Integer) args[0]; i++)
				((int[]) args[1])[(Integer) args[2] + i] = next_texture++;
			break;
		case "glReadPixels":
			IntBuffer pixels = (IntBuffer) args[6];
			for (int i = 0; i < (Integer) args[2] * (Integer) args[3]; i++)
				pixels.put(i, clear_rgba);
			break;
		}
		Class<?> type = method.getReturnType();
		return (type == int.class) ? (Object) 0 : (type == boolean.class) ? (Object) false : null;
	}
}
