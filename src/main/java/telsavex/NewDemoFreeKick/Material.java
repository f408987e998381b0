package telsavex.NewDemoFreeKick;

/**
 * Light response of a surface: RGBA ambient, diffuse and specular colours, the shininess
 * exponent and the opacity (the MTL file's "d").
 */
public class Material {
	public float[] ambient;
	public float[] diffuse;
	public float[] specular;
	public float shininess;
	public float alpha;

	public Material(float[] ambient, float[] diffuse, float[] specular, float shininess, float alpha) {
		this.ambient = ambient;
		this.diffuse = diffuse;
		this.specular = specular;
		this.shininess = shininess;
		this.alpha = alpha;
	}
}
