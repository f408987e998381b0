package telsavex.NewDemoFreeKick;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Reads Wavefront OBJ meshes and their MTL materials from res/raw.
 */
public class OBJToolkit {

	/**
	 * folder is not read: every mesh comes from res/raw. mtlRawId -1 means no material file, and
	 * then the faces before any usemtl form one group.
	 */
	public Mesh loadOBJ(Context context, String folder, int objRawId, int mtlRawId) throws IOException {
		HashMap<String, Material> materials = new HashMap<String, Material>();
		if (mtlRawId != -1)
			readMTL(context, mtlRawId, materials);

		ArrayList<float[]> v = new ArrayList<float[]>();
		ArrayList<float[]> vt = new ArrayList<float[]>();
		ArrayList<float[]> vn = new ArrayList<float[]>();
		Mesh mesh = new Mesh();
		Group group = null;

		for (String[] parts : readLines(context, objRawId)) {
			if (parts[0].equals("v") || parts[0].equals("vn") || parts[0].equals("vt")) {
				float[] values = new float[parts.length - 1];
				for (int i = 1; i < parts.length; i++)
					values[i - 1] = Float.parseFloat(parts[i]);
				(parts[0].equals("v") ? v : parts[0].equals("vt") ? vt : vn).add(values);
			} else if (parts[0].equals("usemtl")) {
				group = new Group(materials.get(parts[1]));
				mesh.groups.add(group);
			} else if (parts[0].equals("f")) {
				if (group == null) {
					group = new Group(null);
					mesh.groups.add(group);
				}
				// A polygon of n corners becomes a fan of n - 2 triangles, so a quad gives two.
				for (int i = 2; i < parts.length - 1; i++) {
					group.addCorner(parts[1], v, vt, vn);
					group.addCorner(parts[i], v, vt, vn);
					group.addCorner(parts[i + 1], v, vt, vn);
				}
			}
		}
		for (Group g : mesh.groups)
			g.makeBuffers();
		return mesh;
	}

	/**
	 * Each material starts white and opaque; Ka, Kd, Ks, Ns and d then set its parts.
	 */
	private void readMTL(Context context, int mtlRawId, HashMap<String, Material> materials) throws IOException {
		Material mtl = null;
		for (String[] parts : readLines(context, mtlRawId)) {
			if (parts[0].equals("newmtl")) {
				mtl = new Material(new float[] {1, 1, 1, 1}, new float[] {1, 1, 1, 1}, new float[] {1, 1, 1, 1}, 0, 1);
				materials.put(parts[1], mtl);
			} else if (mtl == null) {
				continue;
			} else if (parts[0].equals("Ka")) {
				mtl.ambient = rgba(parts, mtl.alpha);
			} else if (parts[0].equals("Kd")) {
				mtl.diffuse = rgba(parts, mtl.alpha);
			} else if (parts[0].equals("Ks")) {
				mtl.specular = rgba(parts, mtl.alpha);
			} else if (parts[0].equals("Ns")) {
				mtl.shininess = Float.parseFloat(parts[1]);
			} else if (parts[0].equals("d")) {
				mtl.alpha = Float.parseFloat(parts[1]);
				mtl.ambient[3] = mtl.diffuse[3] = mtl.specular[3] = mtl.alpha;
			}
		}
	}

	private static float[] rgba(String[] parts, float alpha) {
		return new float[] {Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3]), alpha};
	}

	/**
	 * The lines split at white space, with blank lines and comments left out.
	 */
	private static ArrayList<String[]> readLines(Context context, int rawId) throws IOException {
		ArrayList<String[]> lines = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rawId)));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#"))
					lines.add(line.split("\\s+"));
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	/**
	 * The triangles of one usemtl group, with their material and texture.
	 */
	static class Group {
		final Material material;
		final ArrayList<Float> positions = new ArrayList<Float>();
		final ArrayList<Float> texcoords = new ArrayList<Float>();
		final ArrayList<Float> normals = new ArrayList<Float>();
		FloatBuffer vertexBuffer, texBuffer, normalBuffer;
		int vertexCount;
		int texture;

		Group(Material material) {
			this.material = material;
		}

		/**
		 * A corner is "v", "v/vt", "v//vn" or "v/vt/vn", with 1-based indexes. A missing texture
		 * coordinate or normal is taken as zero.
		 */
		void addCorner(String corner, ArrayList<float[]> v, ArrayList<float[]> vt, ArrayList<float[]> vn) {
			String[] idx = corner.split("/");
			float[] p = v.get(Integer.parseInt(idx[0]) - 1);
			positions.add(p[0]);
			positions.add(p[1]);
			positions.add(p[2]);
			float[] t = (idx.length > 1 && !idx[1].isEmpty()) ? vt.get(Integer.parseInt(idx[1]) - 1) : new float[] {0, 0};
			// Texture rows run top down in a bitmap, so v is flipped.
			texcoords.add(t[0]);
			texcoords.add(1 - t[1]);
			float[] n = (idx.length > 2) ? vn.get(Integer.parseInt(idx[2]) - 1) : new float[] {0, 0, 1};
			normals.add(n[0]);
			normals.add(n[1]);
			normals.add(n[2]);
			vertexCount++;
		}

		void makeBuffers() {
			vertexBuffer = StaticAPIs.getFloatBuffer(toArray(positions));
			texBuffer = StaticAPIs.getFloatBuffer(toArray(texcoords));
			normalBuffer = StaticAPIs.getFloatBuffer(toArray(normals));
		}

		private static float[] toArray(ArrayList<Float> list) {
			float[] array = new float[list.size()];
			for (int i = 0; i < array.length; i++)
				array[i] = list.get(i);
			return array;
		}
	}

	public static class Mesh {
		final ArrayList<Group> groups = new ArrayList<Group>();

		/**
		 * Group i takes texture i of the list; with no list every group takes textureId.
		 */
		public void MeshInitSetting(GL10 gl, Context context, ArrayList<Integer> textureList, int textureId) {
			for (int i = 0; i < groups.size(); i++)
				groups.get(i).texture = StaticAPIs.loadTexture(gl, context, (textureList != null) ? textureList.get(i) : textureId);
		}

		/**
		 * Moves, rotates (x, then y, then z, in degrees) and scales the mesh, then draws each group
		 * with its own material from the MTL file, or with mtl when it has none.
		 */
		public void draw(GL10 gl, float[] position, float[] scale, float[] rotation, Material mtl) {
			gl.glPushMatrix();
			gl.glTranslatef(position[0], position[1], position[2]);
			gl.glRotatef(rotation[0], 1, 0, 0);
			gl.glRotatef(rotation[1], 0, 1, 0);
			gl.glRotatef(rotation[2], 0, 0, 1);
			gl.glScalef(scale[0], scale[1], scale[2]);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			for (Group g : groups) {
				StaticAPIs.setMaterial(gl, (g.material != null) ? g.material : mtl);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, g.texture);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, g.vertexBuffer);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, g.texBuffer);
				gl.glNormalPointer(GL10.GL_FLOAT, 0, g.normalBuffer);
				gl.glDrawArrays(GL10.GL_TRIANGLES, 0, g.vertexCount);
			}
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glPopMatrix();
		}
	}
}
