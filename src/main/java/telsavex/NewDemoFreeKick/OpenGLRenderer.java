/*
 * Draws a 3D free-kick scene on Android's GLSurfaceView and moves the ball along its path, with a
 * keeper outline that decides whether the shot is blocked. Creation runs in order: the constructor
 * fills fixed line and keeper geometry, ObjectLoadCreate loads the meshes and texture lists,
 * onSurfaceCreated sets GL state and the two field planes, and the first onSurfaceChanged sets the
 * projection and binds mesh textures. Each kick then goes through KickInit or Obj3DInitial,
 * goalTransRotate, CalculateDeltaXYZ or CalculateCurveDeltaXYZ, and repeated BallKickInvaildate
 * steps. Those steps move the ball offsets, which RenderFrame reads each frame. TestBallBlocking
 * reports the result to MainActivity.activity, and BallDropping then brings a blocked ball down.
 */
package telsavex.NewDemoFreeKick;

import android.content.Context;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressWarnings("deprecation")
public class OpenGLRenderer extends StaticAPIs implements GLSurfaceView.Renderer
{
	/**
	 * When true, the next onDrawFrame stores one frame capture in MainActivity.activity.startbp
	 * and clears the flag; the constructor sets it, so the first frame drawn is captured.
	 */
	public boolean bCapture ;
		
	/**
	 * The pool and id are set only by SetSound and are played from TestBallBlocking and
	 * BallPlayInvaildate, so SetSound must run before a block or a zone-2 kick.
	 */
	private int sound_id ;
	private SoundPool sd ;
	
	/* 檔名串列 */
	private ArrayList<Integer>soccer_lst = new ArrayList<Integer>() ;
	private ArrayList<Integer>stand_tex_lst = new ArrayList<Integer>() ;
	private ArrayList<Integer>dodge_lst = new ArrayList<Integer>() ;
		
	/**
	 * Both kick lists hold the same ten textures as the standing list in other orders; each list
	 * is bound to its own pose mesh in onSurfaceChanged.
	 */
	private ArrayList<Integer>kick1_tex_lst = new ArrayList<Integer>() ;
	private ArrayList<Integer>kick2_tex_lst = new ArrayList<Integer>() ;
	
	/**
	 * Passed only to the background plane's draw call, along with the stored screen height.
	 */
	private String attached_str ;
	
	/* 2D Plane surface variable */
	private FlatPlane Back_plane ;	/* Background */
	private FlatPlane grass_plane ;	/* Grass Ground */
	
	/**
	 * Built in onSurfaceChanged and released in CleanMemory; RenderFrame does not draw it.
	 */
	private FlatPlane shadow_plane ;
	private Material material , sign_material ,line_mat , net_mat; 
		
    private OBJToolkit.Mesh soccerball_mesh , kick_mesh1,kick_mesh2,kick_mesh3;
    private OBJToolkit.Mesh cross_mesh ,banana_mesh,dodgeball_mesh,speaker_mesh,lhand2_mesh,rhand2_mesh;
	
	/**
	 * Selects the kicker pose in RenderFrame: 0 draws kick_mesh1, 1 draws kick_mesh2 and any other
	 * value draws kick_mesh3; only BallPlayInvaildate changes it.
	 */
	private int kickaction = 0 ;
	/**
	 * -1 means no keeper jump: fixed camera, hands drawn, rectangle outline; any other value is
	 * the jump type stored by goalTransRotate.
	 */
	private int jump_dir = -1 ;
	private int width, height;
    /**
     * 0, 1 or 2, set by CalculateCurveDeltaXYZ; it picks both the control-point offset and the
     * size of the curve sign.
     */
    private int curve_type = 0 ;
    /**
     * Spin about the y axis for the drawn ball, in degrees, changed by 30 each frame while a curve
     * ball is moving.
     */
    private int rotate_deg = 0 ;
    
    /**
     * True when the target x is zero or positive, which puts the curve control point to the left
     * of the target.
     */
    private boolean bLeftCurve ;
    
    private boolean bCurveBall = false ;
    private boolean bSoccer_render = true ; // true: Soccer Ball , false: Dodge Ball
    
    /**
     * Rest position of the ball; the ball is drawn at these values plus the ballinc offsets.
     * goal_z is the z plane at which TestBallBlocking checks the keeper.
     */
    private final float ball_x	= 0.0f	;
	private final float ball_z 	= 21.0f	;
	private final float ball_y 	= 0.8f	;
	private final float goal_z	= -25.0f	;
	private final float ballz_end 	= -6.0f ;
	
	/**
	 * Per-step movement, set by CalculateDeltaXYZ; only deltaz is set by CalculateCurveDeltaXYZ.
	 */
	private float deltax , deltay , deltaz ;
	/**
	 * Offsets from the rest position that RenderFrame, TestBallBlocking and BallDropping read;
	 * KickInit sets them back to zero.
	 */
	private float ballinc_x	= 0.0f ;
	private float ballinc_y	= 0.0f ;
	private float ballinc_z	= 0.0f ;
	/**
	 * Keeper roll in degrees; RenderFrame tilts the camera's up vector by goal_rz / 90 on x.
	 */
	private float goal_rz	= 0.0f ;
	/**
	 * Target set by CalculateDeltaXYZ and passed to writeAIListData_SOC when a soccer shot reaches
	 * the goal plane.
	 */
	private float dest_x = 0.0f , dest_y = 0.0f ;
	/**
	 * Camera eye x and y used while jump_dir is not -1, set by TransformPoly or, for one jump
	 * case, by goalTransRotate.
	 */
	private float TF_YPos = 0.0f ;
	private float TF_XPos = 0.0f ;
	
	/**
	 * Each array holds four x, y, z vertices drawn as one line strip.
	 */
	private float whitelines1[] = new float[12] ;
	private float goallines[] = new float[12] ;
	
	/**
	 * Base keeper outline in the ball's x-y plane, 4.6 wide and 9 high; it is never changed, and
	 * each moved outline is rebuilt from it.
	 */
	private Point keeper_poly_pts[] = new Point[4] ;
	/**
	 * Outline that TestBallBlocking checks the ball against; KickInit, Shift2Poly and
	 * TransformPoly replace it.
	 */
	private Polygon transform_poly = null ;	
	
	/**
	 * Each row is one two-point line, start x, y, z then end x, y, z: 8 horizontal and 11 vertical
	 * net lines.
	 */
	private float hor_net[][] = new float[8][6] ;
	private float vert_net[][] = new float[11][6] ;
	/**
	 * Precomputed curve positions, one per step, filled by CalculateCurveDeltaXYZ and read by
	 * CalculateCurveBallPosition with step - 1.
	 */
	private ArrayList<Vector3Pt> curve_lst = new ArrayList<Vector3Pt>();
	
	/**
	 * Set by the first onSurfaceChanged and cleared by onSurfaceCreated.
	 */
	private boolean bFirstChanged = false ;
	private Context contxt ;
	
	public OpenGLRenderer(Context context)
    {
        //初始化宣告
		contxt = context ;
		
		// Three-segment field line at y 0.05, just above the y = 0 level where the grass plane is
		// placed: along x = -20 from z -24 to -9, across to x = 20, then back to z -24.
		whitelines1[0] = -20.0f ;
		whitelines1[1] = 0.05f ;
		whitelines1[2] = -24.0f ;
		whitelines1[3] = -20.0f ;
		whitelines1[4] = 0.05f ;
		whitelines1[5] = -9.0f ;
		whitelines1[6] = 20.0f ;
		whitelines1[7] = 0.05f ;
		whitelines1[8] = -9.0f ;
		whitelines1[9] = 20.0f ;
		whitelines1[10] = 0.05f ;
		whitelines1[11] = -24.0f ;
		
		// Goal frame at z 26: left post, crossbar at height 2.2, right post, 6 units wide.
		goallines[0] = -3.0f ;
		goallines[1] = 0.0f ;
		goallines[2] = 26.0f ;
		goallines[3] = -3.0f ;
		goallines[4] = 2.2f ;
		goallines[5] = 26.0f ;
		goallines[6] = 3.0f ;
		goallines[7] = 2.2f ;
		goallines[8] = 26.0f ;
		goallines[9] = 3.0f ;
		goallines[10] = 0.0f ;
		goallines[11] = 26.0f ;
		
		// Horizontal net lines every 0.25 in height from 0.25 to 2.0, spanning x -2.9 to 2.9
		// inside the posts; the rows are not stored in height order.
		hor_net[0][0] = -2.9f ;
		hor_net[0][1] = 0.5f ;
		hor_net[0][2] = 26.0f ;
		hor_net[0][3] = 2.9f ;
		hor_net[0][4] = 0.5f ;
		hor_net[0][5] = 26.0f ;
		hor_net[1][0] = -2.9f ;
		hor_net[1][1] = 1.0f ;
		hor_net[1][2] = 26.0f ;
		hor_net[1][3] = 2.9f ;
		hor_net[1][4] = 1.0f ;
		hor_net[1][5] = 26.0f ;
		hor_net[2][0] = -2.9f ;
		hor_net[2][1] = 1.5f ;
		hor_net[2][2] = 26.0f ;
		hor_net[2][3] = 2.9f ;
		hor_net[2][4] = 1.5f ;
		hor_net[2][5] = 26.0f ;
		hor_net[3][0] = -2.9f ;
		hor_net[3][1] = 2.0f ;
		hor_net[3][2] = 26.0f ;
		hor_net[3][3] = 2.9f ;
		hor_net[3][4] = 2.0f ;
		hor_net[3][5] = 26.0f ;
		hor_net[4][0] = -2.9f ;
		hor_net[4][1] = 0.25f ;
		hor_net[4][2] = 26.0f ;
		hor_net[4][3] = 2.9f ;
		hor_net[4][4] = 0.25f ;
		hor_net[4][5] = 26.0f ;
		hor_net[5][0] = -2.9f ;
		hor_net[5][1] = 0.75f ;
		hor_net[5][2] = 26.0f ;
		hor_net[5][3] = 2.9f ;
		hor_net[5][4] = 0.75f ;
		hor_net[5][5] = 26.0f ;
		hor_net[6][0] = -2.9f ;
		hor_net[6][1] = 1.25f ;
		hor_net[6][2] = 26.0f ;
		hor_net[6][3] = 2.9f ;
		hor_net[6][4] = 1.25f ;
		hor_net[6][5] = 26.0f ;
		hor_net[7][0] = -2.9f ;
		hor_net[7][1] = 1.75f ;
		hor_net[7][2] = 26.0f ;
		hor_net[7][3] = 2.9f ;
		hor_net[7][4] = 1.75f ;
		hor_net[7][5] = 26.0f ;
		
		// Vertical net lines every 0.5 in x from -2.5 to 2.5, reaching height 2.1; the first row
		// starts at 0.1 and the others at 0.
		vert_net[0][0] = -2.0f ;
		vert_net[0][1] = 0.1f ;
		vert_net[0][2] = 26.0f ;
		vert_net[0][3] = -2.0f ;
		vert_net[0][4] = 2.1f ;
		vert_net[0][5] = 26.0f ;
		vert_net[1][0] = -1.0f ;
		vert_net[1][1] = 0.0f ;
		vert_net[1][2] = 26.0f ;
		vert_net[1][3] = -1.0f ;
		vert_net[1][4] = 2.1f ;
		vert_net[1][5] = 26.0f ;
		vert_net[2][0] = 0.0f ;
		vert_net[2][1] = 0.0f ;
		vert_net[2][2] = 26.0f ;
		vert_net[2][3] = 0.0f ;
		vert_net[2][4] = 2.1f ;
		vert_net[2][5] = 26.0f ;
		vert_net[3][0] = 1.0f ;
		vert_net[3][1] = 0.0f ;
		vert_net[3][2] = 26.0f ;
		vert_net[3][3] = 1.0f ;
		vert_net[3][4] = 2.1f ;
		vert_net[3][5] = 26.0f ;
		vert_net[4][0] = 2.0f ;
		vert_net[4][1] = 0.0f ;
		vert_net[4][2] = 26.0f ;
		vert_net[4][3] = 2.0f ;
		vert_net[4][4] = 2.1f ;
		vert_net[4][5] = 26.0f ;
		vert_net[5][0] = -2.5f ;
		vert_net[5][1] = 0.0f ;
		vert_net[5][2] = 26.0f ;
		vert_net[5][3] = -2.5f ;
		vert_net[5][4] = 2.1f ;
		vert_net[5][5] = 26.0f ;
		vert_net[6][0] = -1.5f ;
		vert_net[6][1] = 0.0f ;
		vert_net[6][2] = 26.0f ;
		vert_net[6][3] = -1.5f ;
		vert_net[6][4] = 2.1f ;
		vert_net[6][5] = 26.0f ;
		vert_net[7][0] = -0.5f ;
		vert_net[7][1] = 0.0f ;
		vert_net[7][2] = 26.0f ;
		vert_net[7][3] = -0.5f ;
		vert_net[7][4] = 2.1f ;
		vert_net[7][5] = 26.0f ;
		vert_net[8][0] = 0.5f ;
		vert_net[8][1] = 0.0f ;
		vert_net[8][2] = 26.0f ;
		vert_net[8][3] = 0.5f ;
		vert_net[8][4] = 2.1f ;
		vert_net[8][5] = 26.0f ;
		vert_net[9][0] = 1.5f ;
		vert_net[9][1] = 0.0f ;
		vert_net[9][2] = 26.0f ;
		vert_net[9][3] = 1.5f ;
		vert_net[9][4] = 2.1f ;
		vert_net[9][5] = 26.0f ;
		vert_net[10][0] = 2.5f ;
		vert_net[10][1] = 0.0f ;
		vert_net[10][2] = 26.0f ;
		vert_net[10][3] = 2.5f ;
		vert_net[10][4] = 2.1f ;
		vert_net[10][5] = 26.0f ;
		
		// Corners of a rectangle with x from -2.3 to 2.3 and y from 0 to 9.
		keeper_poly_pts[0] = new Point(2.3f , 9.0f);
		keeper_poly_pts[1] = new Point(-2.3f , 9.0f);
		keeper_poly_pts[2] = new Point(-2.3f , 0.0f);
		keeper_poly_pts[3] = new Point(2.3f , 0.0f);
		
		// Copies the corners into new Points so the polygon does not share Point objects with
		// keeper_poly_pts.
		transform_poly = Polygon.Builder().addVertex(new Point(keeper_poly_pts[0].x , keeper_poly_pts[0].y)).addVertex(new Point(keeper_poly_pts[1].x , keeper_poly_pts[1].y)).addVertex(new Point(keeper_poly_pts[2].x , keeper_poly_pts[2].y)).addVertex(new Point(keeper_poly_pts[3].x , keeper_poly_pts[3].y)).build() ;
		bCapture = true ;
    }
		
	/**
	 * Fills the texture id lists and loads every mesh; it must run before onSurfaceChanged, which
	 * calls MeshInitSetting on each mesh. Both balls load the same sphere model and differ only in
	 * their texture lists.
	 */
	public void ObjectLoadCreate()
	{
		OBJToolkit objLoader = new OBJToolkit();
		try{
			// Each list is handed to MeshInitSetting for its mesh, so list order is the order the
			// textures reach that mesh.
			soccer_lst.add(R.drawable.soccer_ball);
			
			dodge_lst.add(R.drawable.dodge_ball);
						
			/* kicker standing texture */
			stand_tex_lst.add(R.drawable.boytexture1);
			stand_tex_lst.add(R.drawable.boytexture2);
			stand_tex_lst.add(R.drawable.boytexture3);
			stand_tex_lst.add(R.drawable.boytexture4);
			stand_tex_lst.add(R.drawable.boytexture5);
			stand_tex_lst.add(R.drawable.boytexture6);
			stand_tex_lst.add(R.drawable.boytexture7);
			stand_tex_lst.add(R.drawable.boytexture8);
			stand_tex_lst.add(R.drawable.boytexture9);
			stand_tex_lst.add(R.drawable.boytexture10);
			
			/* kick pose 1 texture */
			kick1_tex_lst.add(R.drawable.boytexture7);
			kick1_tex_lst.add(R.drawable.boytexture2);
			kick1_tex_lst.add(R.drawable.boytexture5);
			kick1_tex_lst.add(R.drawable.boytexture6);
			kick1_tex_lst.add(R.drawable.boytexture8);
			kick1_tex_lst.add(R.drawable.boytexture3);
			kick1_tex_lst.add(R.drawable.boytexture1);
			kick1_tex_lst.add(R.drawable.boytexture9);
			kick1_tex_lst.add(R.drawable.boytexture10);
			kick1_tex_lst.add(R.drawable.boytexture4);
			
			/* kick pose 2 texture */
			kick2_tex_lst.add(R.drawable.boytexture10);
			kick2_tex_lst.add(R.drawable.boytexture2);
			kick2_tex_lst.add(R.drawable.boytexture9);
			kick2_tex_lst.add(R.drawable.boytexture7);
			kick2_tex_lst.add(R.drawable.boytexture6);
			kick2_tex_lst.add(R.drawable.boytexture3);
			kick2_tex_lst.add(R.drawable.boytexture4);
			kick2_tex_lst.add(R.drawable.boytexture1);
			kick2_tex_lst.add(R.drawable.boytexture8);
			kick2_tex_lst.add(R.drawable.boytexture5);
			
			/* Object File Load */
			soccerball_mesh = objLoader.loadOBJ(contxt, null, R.raw.sphere_obj, -1) ;
						
			// A second mesh from the same sphere, so each ball keeps its own texture binding.
			dodgeball_mesh = objLoader.loadOBJ(contxt, null, R.raw.sphere_obj, -1) ;
			
			banana_mesh = objLoader.loadOBJ(contxt, null, R.raw.banana_obj, R.raw.speaker_mtl) ;
			
			kick_mesh1 = objLoader.loadOBJ(contxt, null, R.raw.boy_obj, R.raw.boy_mtl) ;
			kick_mesh2 = objLoader.loadOBJ(contxt, null, R.raw.boy_kick1_obj, R.raw.boy_mtl) ;
			kick_mesh3 = objLoader.loadOBJ(contxt, null, R.raw.boy_kick2_obj, R.raw.boy_mtl) ;
			
			speaker_mesh = objLoader.loadOBJ(contxt, null, R.raw.speaker_obj, R.raw.speaker_mtl) ;
			cross_mesh = objLoader.loadOBJ(contxt, null, R.raw.cross_obj, R.raw.speaker_mtl) ;
			
			lhand2_mesh = objLoader.loadOBJ(contxt, null, R.raw.boy_lhand2_obj, R.raw.speaker_mtl) ;
			rhand2_mesh = objLoader.loadOBJ(contxt, null, R.raw.boy_rhand2_obj, R.raw.speaker_mtl) ;
		}catch (IOException e) {}
				
	    // sign_material colours the ball and is set back to white in TestBallBlocking and
	    // KickInit.
	    sign_material = new Material(new float[] { 1f, 1f,1f, 1f}, new float[] { 1f, 1f,1f, 1f}, new float[] { 1f, 1f,1f, 1f}, 100, 1.00f) ;
	    	
		material = new Material(new float[] { 0.65f, 0.65f,0.65f, 1f}, new float[] { 0.65f, 0.65f,0.65f, 1f}, new float[] { 0.65f, 0.65f,0.65f, 1f}, 100, 1.00f) ;
		line_mat = new Material(new float[] { 1f, 1f, 1f, 1f}, new float[] { 1f, 1f, 1f, 1f}, new float[] { 1f, 1f,1f, 1f}, 100, 1.0f) ;
		net_mat = new Material(new float[] { 0.4f, 0.4f, 0.4f, 1f}, new float[] { 0.4f, 0.4f, 0.4f, 1f}, new float[] { 0.4f, 0.4f,0.4f, 1f}, 100, 1.00f) ;
	}
	
	/**
	 * Draws the frame before the capture, so the capture holds this frame's scene.
	 */
	public void onDrawFrame(GL10 gl) 
	{
		RenderFrame(gl);
		
		// The flag is cleared before capturing, so a capture happens once per set.
		if(bCapture)
		{
			 bCapture = false ;			 
			 MainActivity.activity.startbp = SavePixels(0, 0, width, height, gl);			 			 
		}		
	}
	
	/**
	 * Draws a single frame: camera, optional curve and mute signs, kicker, keeper hands, ball,
	 * field planes, then lines and net. The client-state arrays it enables are disabled again at
	 * the end.
	 */
	private void RenderFrame(GL10 gl)
	{		
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();

		// With no jump, the eye sits at z -25, the same z as goal_z, looking toward positive z
		// where the kicker stands at 23.
		if(jump_dir == -1)
			GLU.gluLookAt(gl, 0, 6.5f, -25f, 0, 4f, 0, 0, 1, 0) ;
		else
		{
			// During a jump the eye follows the keeper; near the ground it looks at height 0.2,
			// otherwise at the ball's height. goal_rz of 90 gives up (1, 1, 0), a 45 degree roll.
			if(TF_YPos < 0.1f)
				GLU.gluLookAt(gl, TF_XPos , TF_YPos + 0.4f, -25f, TF_XPos / 2.0f , 0.2f , 0, goal_rz / 90.0f , 1 , 0) ;
			else
				GLU.gluLookAt(gl, TF_XPos , TF_YPos, -25f, TF_XPos / 2.0f , ballinc_y + ball_y , 0, goal_rz / 90.0f , 1 , 0) ;
		}
										
		// Back faces are culled with counter-clockwise front faces, so meshes must wind their
		// front faces that way.
		gl.glEnable(GL10.GL_CULL_FACE) ;			
		gl.glCullFace(GL10.GL_BACK) ;
		
    	gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);    	
    	gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    	gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
    	gl.glFrontFace(GL10.GL_CCW) ;
		
    	// Scale by curve_type: 0 keeps (0.8, 0.8, 1), 1 gives (1.2, 1.2, 1.5) and 2 gives (1.6,
    	// 1.6, 2.0).
    	if(bCurveBall)
    	{
    		float[] curve_scale = {0.8f , 0.8f , 1.0f} ;
    		
    		switch(curve_type)
    		{
    			case 1:
    				curve_scale[0] = 1.2f ;
    				curve_scale[1] = 1.2f ;
    				curve_scale[2] = 1.5f ;
    				break ;
    				
    			case 2:
    				curve_scale[0] = 1.6f ;
    				curve_scale[1] = 1.6f ;
    				curve_scale[2] = 2.0f ;
    				break ;
    		}
    		
    		if(bLeftCurve)
    		{
    			// The ball spins only while it has moved along z, and wraps back to 0 at -360 or
    			// 360, so the value stays within that range.
    			if(ballinc_z != 0.0f)
    			{
    				if(rotate_deg <= -360)
        			rotate_deg = 0 ;
        		else
        			rotate_deg -= 30 ;    				
    			}
    			
    			banana_mesh.draw(gl, new float[]{-15.0f,15f , 26f},curve_scale, new float[]{0.0f , 0.0f, 0.0f},material);
    		}
    		else
    		{
    			if(ballinc_z != 0.0f)
    			{
    				if(rotate_deg >= 360)
        			rotate_deg = 0 ;
        		else
        			rotate_deg += 30 ;    				
    			}
    			
    			// The right-curve sign is the same mesh turned 180 degrees about y.
    			banana_mesh.draw(gl, new float[]{-15.0f,15f , 26f},curve_scale, new float[]{0.0f , 180.0f, 0.0f},material);
    		}
    	}
    	
    	// Speaker and cross are drawn only while the activity reports mute.
    	if(MainActivity.activity.isMute)
    	{
    		speaker_mesh.draw(gl, new float[]{-15f,6f , 26f},new float[]{2.0f,2.0f , 1.0f}, new float[]{0.0f , 175.0f, 10.0f},material);
    		
    		cross_mesh.draw(gl, new float[]{-15f,6.8f , 25f},new float[]{1.2f,1.2f , 1.0f}, new float[]{0.0f , 0.0f, 0.0f},material);
    	}
    	
    	if(kickaction == 0)
			kick_mesh1.draw(gl, new float[]{-1,0f , 23f},new float[]{1, 1, 1}, new float[]{0.0f , 190.0f, 0.0f},material);
		else if(kickaction == 1)
			kick_mesh2.draw(gl, new float[]{-1,0f ,23f},new float[]{1, 1, 1}, new float[]{0.0f , 190.0f, 0.0f},material);
    	else
    		kick_mesh3.draw(gl, new float[]{-1,0f ,23f},new float[]{1, 1, 1}, new float[]{0.0f , 190.0f, 0.0f},material);
    	
    	// Hands are drawn only before the keeper jumps.
    	if(jump_dir == -1)
    	{
    		lhand2_mesh.draw(gl, new float[]{0f,0f ,-24f},new float[]{1.0f , 1.0f, 1.0f}, new float[]{0.0f , 0.0f, 0.0f},material);
    		rhand2_mesh.draw(gl, new float[]{0f,0f ,-23.8f},new float[]{1.0f , 1.0f, 1.0f}, new float[]{0.0f , 0.0f, 0.0f},material);
    	}
    	
    	// From here the ball, planes, lines and net draw without a normal array, so they use GL's
    	// current normal for lighting.
    	gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		
		// Both balls use the same position, scale 0.6 and spin; only the mesh, and so its texture,
		// differs.
		if(bSoccer_render)
			soccerball_mesh.draw(gl, new float[]{(0.0f + ballinc_x),(ball_y + ballinc_y), (ball_z + ballinc_z)},new float[]{0.6f, 0.6f , 0.6f }, new float[]{0.0f, (rotate_deg + 0.0f), 0.0f},sign_material);
		else
			dodgeball_mesh.draw(gl, new float[]{(0.0f + ballinc_x),(ball_y + ballinc_y), (ball_z + ballinc_z)},new float[]{0.6f, 0.6f , 0.6f }, new float[]{0.0f, (rotate_deg + 0.0f), 0.0f},sign_material);
		    	
		Back_plane.drawFlatPlane(gl, new float[] { -86, 0, 29}, new float[] { 17.2f, 7.36f, 1}, material ,attached_str,height) ;
		grass_plane.drawFlatPlane(gl, new float[] { -86, 0, -31}, new float[] { 17.2f, 1, 6}, material ,null ,-1) ;
		
		// Lines and net are drawn after the planes with the vertex array still enabled, since
		// DrawWhiteLines and DrawNet only set pointers.
		DrawWhiteLines(gl , line_mat) ;
		DrawNet(gl , net_mat) ;
		
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_CULL_FACE);		
	}
	
	/**
	 * Expects GL_VERTEX_ARRAY to be enabled by the caller, as RenderFrame does.
	 */
	public void DrawWhiteLines(GL10 gl , Material mtl)
	{
		gl.glPushMatrix() ;
		
	    setMaterial(gl, mtl);
	    
	    // The field line is drawn 10 pixels wide and the goal frame 2 pixels wide; GL may clamp
	    // widths to what the device supports.
	    gl.glLineWidth(10.0f) ;
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(whitelines1));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 4);
	    
	    gl.glLineWidth(2.0f) ;
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(goallines));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 4);
	    
	    gl.glPopMatrix() ;
	}
	
	/**
	 * Draws each net row as its own two-vertex strip, so the rows are separate lines, not one
	 * joined path.
	 */
	private void DrawNet(GL10 gl , Material mtl)
	{
		gl.glPushMatrix() ;
		
		setMaterial(gl, mtl);
	    
		gl.glLineWidth(1.0f) ;
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(hor_net[0]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(hor_net[1]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(hor_net[2]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(hor_net[3]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(hor_net[4]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(hor_net[5]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(hor_net[6]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(hor_net[7]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(vert_net[0]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(vert_net[1]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(vert_net[2]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(vert_net[3]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(vert_net[4]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(vert_net[5]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(vert_net[6]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(vert_net[7]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(vert_net[8]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(vert_net[9]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0,getFloatBuffer(vert_net[10]));
	    gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
	    
	    gl.glPopMatrix() ;
	}
	
	/**
	 * Only the first call after onSurfaceCreated takes effect. Later size changes keep that viewport,
	 * projection and stored width and height. The meshes must already be loaded by ObjectLoadCreate.
	 */
	public void onSurfaceChanged(GL10 gl, int w, int h) 
	{
		if(bFirstChanged)
			return ;
		
		bFirstChanged = true ;	
		width = w ;
		height = h ;
		
		// Reports the first surface size to the activity before GL setup.
		MainActivity.activity.setScreenDimension(width, height);
		
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		
		// Field of view by height: above 600 gives 72 degrees, 501 to 599 gives 70, and everything
		// else, including exactly 600 or 500, gives 66.
		if(height > 600)
			GLU.gluPerspective(gl , 72f , (float) width / height, 0.1f, 100f);
		else if((height > 500) && (height < 600))
			GLU.gluPerspective(gl , 70f , (float) width / height, 0.1f, 100f);
		else
			GLU.gluPerspective(gl , 66f , (float) width / height, 0.1f, 100f);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		// Built here, not in onSurfaceCreated, so it is made once per GL context along with the
		// mesh textures.
		shadow_plane = new FlatPlane(gl, contxt, 2, 2, 5.0f, 5.0f, 1 , 0, 0, -1) ;
		
		// Texture binding needs a live GL context, which is why it runs here and not in
		// ObjectLoadCreate.
		soccerball_mesh.MeshInitSetting(gl, contxt, soccer_lst, 0) ;		
		dodgeball_mesh.MeshInitSetting(gl, contxt, dodge_lst, 0) ;
		
		banana_mesh.MeshInitSetting(gl, contxt, null, R.drawable.yellowcolor) ;
		
		kick_mesh1.MeshInitSetting(gl, contxt, stand_tex_lst, 0) ;
		kick_mesh2.MeshInitSetting(gl, contxt, kick1_tex_lst, 0) ;
		kick_mesh3.MeshInitSetting(gl, contxt, kick2_tex_lst, 0) ;
		
		speaker_mesh.MeshInitSetting(gl, contxt, null, R.drawable.yellowcolor) ;
		cross_mesh.MeshInitSetting(gl, contxt, null, R.drawable.crosscolor) ;
		
		lhand2_mesh.MeshInitSetting(gl, contxt, null, R.drawable.boytexture2) ;
		rhand2_mesh.MeshInitSetting(gl, contxt, null, R.drawable.boytexture2) ;
	}
	
	/**
	 * Plain x, y, z holder; the outer class reads and writes its private fields directly.
	 */
	public static class Vector3Pt
	{
		private float x ;
    	private float y ;
    	private float z ;
    	
    	public Vector3Pt(float x , float y , float z)
    	{
    		this.x = x ;
    		this.y = y ;
    		this.z = z ;
    	}
	}
			
	/**
	 * Weights start, control and end by (1 - t)^2, t(1 - t) and t^2 on x and y only, leaving z at
	 * 0; t = 0 returns the start and t = 1 the end.
	 */
	private Vector3Pt QuadraticCurves(Vector3Pt start , Vector3Pt cpt , Vector3Pt end , double t)
    {
		Vector3Pt pt = new Vector3Pt(0.0f , 0.0f , 0.0f) ;
		
        pt.x = (float)(((1.0 - t)*(1.0 - t))*start.x + t * (1 - t) * cpt.x + t * t * end.x);
        pt.y = (float)(((1.0 - t)*(1.0 - t))*start.y + t * (1 - t) * cpt.y + t * t * end.y);       
        return pt ;
    }
	
	/**
	 * step is 1-based and must be from 1 to the size of curve_lst, or the list lookup throws. x
	 * and y come from the precomputed curve, z from deltaz.
	 */
	private void CalculateCurveBallPosition(int step)
	{				
		/*数值合理化*/
		ballinc_x = curve_lst.get(step - 1).x ;
		ballinc_z = -(deltaz * step) ;
		// Subtracting ball_y makes the drawn height equal the curve's y.
		ballinc_y = curve_lst.get(step - 1).y - ball_y ;
		
		// The shot is checked at each step, so the check fires on whichever step reaches the goal
		// plane.
		TestBallBlocking(deltaz) ;
	}
	
	/**
	 * Builds points positions from the kick spot to target (x, y) before a curve shot. The curve's
	 * bend grows with type: 13 for 0 or any unknown type, 16 for 1 and 19 for 2. It sets
	 * curve_type and bLeftCurve for RenderFrame.
	 */
	public void CalculateCurveDeltaXYZ(float x , float y , int points , int type)
	{
		int curve_dec = 13 ;
		
		if(curve_lst.size() != 0)
			curve_lst.clear() ;
		
		Vector3Pt cpt = new Vector3Pt(0.0f , 0.0f , 0.0f) ;
		// 46 units over all steps, so the last step lands about at z -25, the goal plane.
		deltaz = 46.0f / points ;
		
		switch(type)
		{
			case 1:
				curve_dec = 16 ;
				curve_type = 1 ;
				break ;
				
			case 2:
				curve_dec = 19 ;
				curve_type = 2 ;
				break ;
				
			default:
				curve_dec = 13 ;
				curve_type = 0 ;
				break ;
		}
		
		
		// The control point sits on the opposite side of the target by curve_dec; x = 4 with type
		// 0 gives control x = -9 and a left curve.
		if(x < 0.0f)
		{
			bLeftCurve = false ;
			cpt.x = 0.0f + x + curve_dec ;
		}
		else
		{
			bLeftCurve = true ;
			cpt.x = 0.0f + x - curve_dec ;
		}
			
		// Control height is halfway between the target height and ball_y.
		cpt.y = (0.0f + y + ball_y) / 2.0f;
		
		// points must be at least 2 so t runs from 0 to 1; points 5 gives t = 0, 0.25, 0.5, 0.75
		// and 1.
		float interplation = 1.0f / (points - 1) ;
		
		for(int i = 0 ; i < points ; i++)
		{
			Vector3Pt tmpVct ;
			
			// A soccer curve starts at height 0, while a dodge ball curve starts at ball_y.
			if(bSoccer_render)
				tmpVct = QuadraticCurves(new Vector3Pt(0.0f , 0.0f , 0.0f) , cpt , new Vector3Pt(x , y , 0.0f) , i * interplation) ;
			else
				tmpVct = QuadraticCurves(new Vector3Pt(0.0f , 0.0f + ball_y , 0.0f) , cpt , new Vector3Pt(x , y , 0.0f) , i * interplation) ;
			
			// z is stored for each point but CalculateCurveBallPosition recomputes z from deltaz.
			tmpVct.z = 0.0f + ball_z - (deltaz * i) ;
			
			curve_lst.add(tmpVct) ;
		}
	}
	
	/**
	 * Turning curve mode off also clears the spin, so a straight shot draws the ball unrotated.
	 */
	public void SetCurveBall(boolean bcurve)
	{
		bCurveBall = bcurve ;
		
		if(!bCurveBall)
			rotate_deg = 0 ;
	}
	
	/**
	 * Sets per-step deltas for a straight shot to target (x, y) over points steps.
	 */
	public void CalculateDeltaXYZ(float x , float y , float points)
	{
		dest_x = x ;
		dest_y = y ;
		
		// 52 units over the steps; with points 26, deltaz is 2, and TestBallBlocking fires at step
		// 23, where z = 21 - 46 = -25.
		deltaz = 52.0f / points ;
		deltax = (0.0f + x - ball_x) / points ;		
		deltay = (0.0f + y) / points ;		
	}
		
	/**
	 * Offsets are step times the deltas, so any step can be computed directly without replaying
	 * earlier steps.
	 */
	private void CalculateBallPosition(int step)
	{
		ballinc_x = (deltax * step) ;
		ballinc_z = -(deltaz * step) ;
		ballinc_y = (deltay * step) ;
				
		TestBallBlocking(deltaz) ;
	}
	
	/**
	 * Acts only on the step where the ball is at or in front of goal_z and the next deltaz move
	 * would pass it. A soccer shot is tested only if the activity's jump sign is set, while a
	 * dodge ball is always tested. The result goes to the activity either way.
	 */
	private void TestBallBlocking(float deltaz)
	{
		Point[] ballSidePoints = new Point[8] ;
		boolean cmd_block ;
		int block_point = 0 ;
				
		if((ball_z + ballinc_z - deltaz) < goal_z && (ball_z + ballinc_z) >= goal_z)
		{
			if(bSoccer_render)
			{
				cmd_block = MainActivity.activity.GetJumpSign() ;
			}
			else
					cmd_block = true ;
				
			if(cmd_block)
			{
				/* four axis points and four diagonal points around the ball */
				
				float x1 = (ball_x + ballinc_x) - 0.42f ;
				float y1 = (ball_y + ballinc_y) - 0.42f ;
				float x2 = (ball_x + ballinc_x) + 0.42f ;
				float y2 = (ball_y + ballinc_y) + 0.42f ;
				
				// Eight points at about 0.6 from the ball's centre: four on the axes and four
				// diagonals at 0.42 on each axis (0.42 * sqrt(2) is about 0.59).
				ballSidePoints[0] = new Point(ball_x + ballinc_x + 0.6f , ball_y + ballinc_y) ;
				ballSidePoints[1] = new Point(ball_x + ballinc_x - 0.6f , ball_y + ballinc_y) ;
				ballSidePoints[2] = new Point(ball_x + ballinc_x , ball_y + ballinc_y + 0.6f) ;
				ballSidePoints[3] = new Point(ball_x + ballinc_x , ball_y + ballinc_y - 0.6f) ;
				ballSidePoints[4] = new Point(x2 , y1) ;
				ballSidePoints[5] = new Point(x1 , y1) ;
				ballSidePoints[6] = new Point(x2 , y2) ;
				ballSidePoints[7] = new Point(x1 , y2) ;
				
				// Counts how many points pass transform_poly.inBoundingBox.
				if(transform_poly.inBoundingBox(ballSidePoints[0]))
					block_point++ ;
				
				if(transform_poly.inBoundingBox(ballSidePoints[1]))
					block_point++ ;
				
				if(transform_poly.inBoundingBox(ballSidePoints[2]))
					block_point++ ;
				
				if(transform_poly.inBoundingBox(ballSidePoints[3]))
					block_point++ ;
				
				if(transform_poly.inBoundingBox(ballSidePoints[4]))
					block_point++ ;
				
				if(transform_poly.inBoundingBox(ballSidePoints[5]))
					block_point++ ;
				
				if(transform_poly.inBoundingBox(ballSidePoints[6]))
					block_point++ ;
				
				if(transform_poly.inBoundingBox(ballSidePoints[7]))
					block_point++ ;
								
				// At least half of the eight points must be inside to count as a block.
				if(block_point >= 4)
				{
					cmd_block = true ;
					
					/* Play Sound ... */
					if(!MainActivity.activity.isMute || MainActivity.activity.isMuteCrowd)
					{
						sd.play(sound_id, 1, 1, 0, 0, 1);
					}
					
					MainActivity.activity.DropSetting();
					
					// ambient gets a new white array and diffuse and specular share that same
					// array, so a later change to one entry changes all three.
					sign_material.ambient = new float[] { 1f, 1f,1f, 1f} ;
					sign_material.diffuse = sign_material.ambient ;
					sign_material.specular = sign_material.ambient ;
				}
				else
				{
					cmd_block = false ;
				}
			}
			else
				cmd_block = false ;
			
			// cmd_block here is the final blocked result, false when the keeper did not jump.
			if(bSoccer_render)
				MainActivity.activity.writeAIListData_SOC(dest_x , dest_y , cmd_block) ;
			else
				MainActivity.activity.missHitSetting(cmd_block) ;				
		}		
	}
	
	public void SetAttachedString(String str)
	{
		attached_str = str ;
	}
	
	/**
	 * Moves a blocked ball one step down and back toward the kicker each call, by its current
	 * height h. Above 7 it drops 2.1 with z + 2.5, above 4.5 it drops 1.3 with z + 2.0, and above
	 * 2 it drops 0.5 with z + 1.5. Lower than that, it falls straight to 0 when z is past 12, or
	 * else drops 0.1, is clamped at 0, and gains z + 1.5 below 1 or z + 1.0 otherwise.
	 */
	public boolean BallDropping()
	{
		// Height before this call; the return value uses it, so the call that reaches the ground
		// still returns false.
		float test_bdiff = ball_y + ballinc_y ;
		
		if(test_bdiff > 7.0f)
		{
			ballinc_y = test_bdiff - ball_y - 2.1f ;
			ballinc_z += 2.5f;
		}
		else if(test_bdiff > 4.5f)
		{
			ballinc_y = test_bdiff - ball_y - 1.3f ;
			ballinc_z += 2.0f;
		}
		else if(test_bdiff > 2.0f)
		{
			ballinc_y = test_bdiff - ball_y - 0.5f ;
			ballinc_z += 1.5f;
		}
		else
		{
			if((ball_z + ballinc_z) > 12.0f)
			{
				ballinc_y = -ball_y ;
			}
			else
			{
				ballinc_y = test_bdiff - ball_y - 0.1f ;
								 			
				if(test_bdiff < 1.0f)
					ballinc_z += 1.5f ;
				else
					ballinc_z += 1.0f ;
				
				if(test_bdiff < 0.0f)
					ballinc_y = -ball_y ;
			}
		}
		
		// h of 8 gives a new height of 5.9 and z + 2.5, and returns false; the caller stops once h
		// is at or below ball_y.
		return test_bdiff <= ball_y ;
	}
	
	/**
	 * Maps x to a zone using whole-number division: with dist 30, x up to 9 gives zone 0, 10 to 29
	 * gives zone 1, and 30 or more gives zone 2 with a sound. Zones 1 and 2 set the kicker pose;
	 * zone 0 leaves it as it was.
	 */
	public int BallPlayInvaildate(int x , int dist)
	{
		int zone = 0 ;
		
		if(x < (dist / 3))
		{
			zone = 0 ;
		}
		else if(x <= (dist - 1))
		{
			kickaction = 1 ;
			zone = 1 ;
		}
		else if(x > (dist - 1))
		{
			/* Play Sound ... */
			if(!MainActivity.activity.isMute || MainActivity.activity.isMuteCrowd)
			{
				sd.play(sound_id, 1, 1, 0, 0, 1);
			}
			
			kickaction = 2 ;
			zone = 2 ;
		}
		 
		// diffuse and specular are made to share the ambient array whatever the zone.
		sign_material.diffuse = sign_material.ambient ;
		sign_material.specular = sign_material.ambient ;		
				
		return zone ;
	}
	
	/**
	 * The matching CalculateDeltaXYZ or CalculateCurveDeltaXYZ must run first, since each step
	 * reads the deltas or curve they set.
	 */
	public void BallKickInvaildate(int step)
	{
		if(bCurveBall)
			CalculateCurveBallPosition(step) ;
		else
			CalculateBallPosition(step);
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		gl.glClearColor(0,0,0,1);							//set clear color (RGBA)
		gl.glShadeModel( GL10.GL_SMOOTH );
		gl.glClearDepthf(1.0f);
		gl.glEnable( GL10.GL_DEPTH_TEST );
		gl.glDepthFunc( GL10.GL_LEQUAL );
		gl.glHint( GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST );
		
		gl.glDisable(GL10.GL_DITHER);
		
		// One light, LIGHT1, at (0, 17, 0); w = 1 makes it a point light above the field.
		gl.glEnable(GL10.GL_LIGHT1);
		FloatBuffer ambientBuffer = FloatBuffer.wrap(new float[]{0.75f, 0.75f, 0.75f, 1.0f});	    // environment light
		FloatBuffer diffuseBuffer = FloatBuffer.wrap(new float[]{0.75f, 0.75f, 0.75f, 1.0f});	    // diffuse light
		FloatBuffer specularBuffer = FloatBuffer.wrap(new float[]{0.75f, 0.75f, 0.75f, 1.0f});
		FloatBuffer positionBuffer = FloatBuffer.wrap(new float[]{0.0f, 17.0f, 0.0f, 1.0f});	    // position of light
		
		gl.glLightfv( GL10.GL_LIGHT1, GL10.GL_AMBIENT, ambientBuffer ); 
		gl.glLightfv( GL10.GL_LIGHT1, GL10.GL_DIFFUSE, diffuseBuffer );
		gl.glLightfv( GL10.GL_LIGHT1, GL10.GL_SPECULAR, specularBuffer );
		
		gl.glLightfv( GL10.GL_LIGHT1, GL10.GL_POSITION, positionBuffer );
		gl.glEnable( GL10.GL_LIGHTING );
		
		// The planes are built here because each new GL context needs its textures made again.
		Back_plane = new FlatPlane(gl, contxt, 2, 2, 10.0f, 10.0f, 2 , 0, 0, R.drawable.field1) ;	  
		grass_plane = new FlatPlane(gl, contxt, 2, 2, 10.0f, 10.0f, 1 , 0, 0, R.drawable.field2) ;		
		// A new GL context needs the viewport, projection and mesh textures made again.
		bFirstChanged = false ;
	}
	
	/**
	 * Both values stay 0 until the first onSurfaceChanged and keep that first size afterwards.
	 */
	public int GetScreenHeight()
	{
		return height;
	}
	
	public int GetScreenWidth()
	{
		return width;
	}
	
	/**
	 * Restores the fixed camera and the keeper hands; it does not rebuild the keeper outline.
	 */
	public void resetJumpDir()
	{
		jump_dir = -1 ;
	}
	
	/**
	 * Starts a new kick: offsets, camera, jump and ball colour go back to their start, and the
	 * outline goes back to the base rectangle. The curve flag is cleared only when bReset is true.
	 * Deltas, the curve list and the kicker pose are kept.
	 */
	public void KickInit(boolean bReset , boolean bSoccerBall)
	{
		if(bReset)
		{
			bCurveBall = false ;
		}	

		bSoccer_render = bSoccerBall ;	
		
		ballinc_y	= 0.0f ;	
		ballinc_x	= 0.0f ;   
    	ballinc_z	= 0.0f ;
    	goal_rz		= 0.0f ;
     
    	TF_XPos = 0.0f ;
    	TF_YPos = 0.0f ;
    	
    	jump_dir = -1 ;
    	sign_material.ambient = new float[] { 1f, 1f,1f, 1f} ;
		sign_material.diffuse = sign_material.ambient ;
		sign_material.specular = sign_material.ambient ;
				 		
		transform_poly = Polygon.Builder().addVertex(new Point(keeper_poly_pts[0].x , keeper_poly_pts[0].y)).addVertex(new Point(keeper_poly_pts[1].x , keeper_poly_pts[1].y)).addVertex(new Point(keeper_poly_pts[2].x , keeper_poly_pts[2].y)).addVertex(new Point(keeper_poly_pts[3].x , keeper_poly_pts[3].y)).build() ;
	}
	
	/**
	 * Moves the base rectangle 1 unit left on x for jump type 1 and 1 unit right for any other
	 * type, without rotating it.
	 */
	private void Shift2Poly()
	{
		if(jump_dir == 1)
		{
			transform_poly = Polygon.Builder().addVertex(new Point(keeper_poly_pts[0].x - 1.0f , keeper_poly_pts[0].y)).addVertex(new Point(keeper_poly_pts[1].x - 1.0f , keeper_poly_pts[1].y)).addVertex(new Point(keeper_poly_pts[2].x - 1.0f , keeper_poly_pts[2].y)).addVertex(new Point(keeper_poly_pts[3].x - 1.0f, keeper_poly_pts[3].y)).build() ;
		}
		else
		{
			transform_poly = Polygon.Builder().addVertex(new Point(keeper_poly_pts[0].x + 1.0f , keeper_poly_pts[0].y)).addVertex(new Point(keeper_poly_pts[1].x + 1.0f , keeper_poly_pts[1].y)).addVertex(new Point(keeper_poly_pts[2].x + 1.0f , keeper_poly_pts[2].y)).addVertex(new Point(keeper_poly_pts[3].x + 1.0f, keeper_poly_pts[3].y)).build() ;
		}
	}
	
	/**
	 * Rotates the keeper outline by theta and moves it beside the goal, and sets the camera eye
	 * position. Jump type 0 mirrors the angle and goal_rz to the other side.
	 */
	private void TransformPoly(float theta , int zone , float hor_div , float height_div)
	{
		Point ppts[] = new Point[4] ;
		float tvr_x = 0.0f , tvr_y = 0.0f ;
		float sinTheta ;
		float cosTheta ;
		
		if(jump_dir == 0)
		{
			theta = -theta ;
			goal_rz = -goal_rz ;
		}
		
		cosTheta = (float) Math.cos(Math.toRadians(theta));
		sinTheta = (float) Math.sin(Math.toRadians(theta));
		
		// The eye offset scales with hor_div and height_div, while the outline's offset is fixed
		// at (plus or minus 5, 5).
		TF_XPos = tvr_x = 6.5f * sinTheta * hor_div ;
		TF_YPos = tvr_y = 6.5f * cosTheta * height_div ;
		
		// Zone 0 keeps the eye at half the distance.
		if(zone == 0)
		{
			TF_XPos = tvr_x / 2.0f ;
			TF_YPos = tvr_y / 2.0f ;
		}
				
		TF_YPos += 5.0f ;
		
		// Example: theta 90, zone 1, both divisors 1 gives eye x about 6.5 + 5 = 11.5 and eye y
		// about 5.
		if(theta < 0)
		{
			TF_XPos -= 5.0f ;
			tvr_x = -5.0f ;
		}
		else
		{
			TF_XPos += 5.0f ;
			tvr_x = 5.0f ;
		}
				
		tvr_y = 5.0f ;	
		
		/* rotate the keeper outline by theta and move it to the jump position */
		ppts[0] = (new Point((keeper_poly_pts[0].x * cosTheta + keeper_poly_pts[0].y * sinTheta + tvr_x),
					(keeper_poly_pts[0].y * cosTheta - keeper_poly_pts[0].x * sinTheta + tvr_y))) ;
		            
		ppts[1] = (new Point((keeper_poly_pts[1].x * cosTheta + keeper_poly_pts[1].y * sinTheta + tvr_x),
							(keeper_poly_pts[1].y * cosTheta - keeper_poly_pts[1].x * sinTheta + tvr_y))) ;
					
		ppts[2] = (new Point((keeper_poly_pts[2].x * cosTheta + keeper_poly_pts[2].y * sinTheta + tvr_x),
							(keeper_poly_pts[2].y * cosTheta - keeper_poly_pts[2].x * sinTheta + tvr_y))) ;
					
		ppts[3] = (new Point((keeper_poly_pts[3].x * cosTheta + keeper_poly_pts[3].y * sinTheta + tvr_x),
							(keeper_poly_pts[3].y * cosTheta - keeper_poly_pts[3].x * sinTheta + tvr_y)));
		 
		// Copies the rotated points into a new polygon for TestBallBlocking.
		transform_poly = Polygon.Builder().addVertex(new Point(ppts[0].x , ppts[0].y)).addVertex(new Point(ppts[1].x , ppts[1].y)).addVertex(new Point(ppts[2].x , ppts[2].y)).addVertex(new Point(ppts[3].x, ppts[3].y)).build() ;
	}
	
	/**
	 * Stores type as jump_dir, then sets goal_rz and the keeper outline from type and zone. theta
	 * is used only for types 0 and 2. Other types or zones store jump_dir but leave the outline
	 * and camera unchanged.
	 */
	public void goalTransRotate(int type , int zone , float hor_div , float height_div , float theta)
	{
		// Only the magnitude of theta is kept; the side comes from the type, since TransformPoly
		// mirrors only type 0.
		if(theta < 0.0f)
			theta = -theta ;
		
		jump_dir = type ;
		
		if(jump_dir != -1)
		{
			switch(jump_dir)
			{
				case 0:
				case 2:
					switch(zone)
					{
						case 0:
						case 1:
							goal_rz = theta ;
							TransformPoly(goal_rz , zone , hor_div , height_div) ;
							break ;
						
						case 2:
							// Zone 2 moves theta halfway toward 45 degrees; theta 30 gives 60.
							goal_rz = (theta / 2.0f) + 45.0f ;
							TransformPoly(goal_rz , zone , hor_div , height_div) ;
							break ;
							
						case 3:
							goal_rz = 90.0f ;
							TransformPoly(goal_rz , zone , hor_div , height_div) ;
							break ;
					}
					break ;
					
				// Types 1 and 3 use fixed small rolls for zones 0 to 2 and ignore theta.
				case 1:
				case 3:				
					switch(zone)
					{
						case 0:
							goal_rz = 5.0f ;
							TransformPoly(goal_rz , zone , hor_div , height_div) ;
							break ;
							
						case 1:
							goal_rz = 10.0f ;
							TransformPoly(goal_rz , zone , hor_div , height_div) ;
							break ;
	
						case 2:
							goal_rz = 5.0f ;
							TransformPoly(goal_rz , zone , hor_div , height_div) ;
							break ;
						
						// Zone 3 keeps the keeper upright and shifts it sideways, with the eye
						// raised to 6.5.
						case 3:
							goal_rz = 0.0f ;
							TF_YPos = 6.5f ;							
							Shift2Poly();
							break ;
					}
					break ;
			}
		}
	}
	
	/**
	 * Resets for a new kick but keeps the current curve flag and ball type, and sets the
	 * background text. It also asks the activity to reset its block count.
	 */
	public void Obj3DInitial(String attached_str)
	{
		KickInit(false , bSoccer_render);
		jump_dir = -1 ;
		SetAttachedString(attached_str);
		MainActivity.activity.resetBlockNumber();
	}
	
	/**
	 * Needs onSurfaceChanged to have run, since shadow_plane is created there.
	 */
	public void CleanMemory()
	{
		Back_plane.CleanMemory() ;
		grass_plane.CleanMemory() ;		
		shadow_plane.CleanMemory() ;
	}
	
	/**
	 * Stored for the two play calls; each plays at full left and right volume, priority 0, no loop
	 * and normal rate.
	 */
	public void SetSound(SoundPool soundPool, int loadId) 
	{
		sd = soundPool ;
		sound_id = loadId ;
	}
}
