package telsavex.NewDemoFreeKick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class RenderingTest {

	private static int triangles(OBJToolkit.Mesh mesh) {
		int corners = 0;
		for (OBJToolkit.Group g : mesh.groups)
			corners += g.vertexCount;
		return corners / 3;
	}

	@Test
	public void surfaceAndFramesAfterLoading() throws Exception {
		MainActivity game = Host.launch();
		OpenGLRenderer renderer = game.renderer;
		assertEquals(1280, game.startbp.getWidth());
		assertEquals(720, game.startbp.getHeight());
		assertEquals(1280, renderer.GetScreenWidth());
		// The sphere: 8 slices by 4 stacks, triangles at the poles and quads between.
		assertEquals(48, triangles((OBJToolkit.Mesh) Fields.get(renderer, "soccerball_mesh")));
		assertEquals(12, triangles((OBJToolkit.Mesh) Fields.get(renderer, "kick_mesh1")));
		assertEquals(12, triangles((OBJToolkit.Mesh) Fields.get(renderer, "banana_mesh")));
		// Each texture of the kicker's list went to one group.
		OBJToolkit.Mesh kicker = (OBJToolkit.Mesh) Fields.get(renderer, "kick_mesh1");
		assertTrue(kicker.groups.get(0).texture != 0 && kicker.groups.get(1).texture != kicker.groups.get(0).texture);
		// A new GL context, as after a pause, runs the surface callbacks again and loads the textures
		// anew.
		int first = kicker.groups.get(0).texture;
		Host.glThread.drive(renderer, 1280, 720, 1);
		assertTrue(kicker.groups.get(0).texture != first);

		// A later frame with the scoreboard and a capture request fills startbp again.
		game.startbp = null;
		renderer.SetAttachedString("3/7");
		renderer.bCapture = true;
		renderer.onDrawFrame(Host.glThread.gl);
		assertEquals(720, game.startbp.getHeight());
		assertEquals("3/7", Fields.get(Fields.get(renderer, "Back_plane"), "board_text"));
		assertFalse(renderer.bCapture);
	}

	@Test
	public void objAndMtlParsing() throws Exception {
		OBJToolkit.Mesh boy = new OBJToolkit().loadOBJ(RuntimeEnvironment.getApplication(), null, R.raw.boy_obj, R.raw.boy_mtl);
		// Two usemtl groups: four quads of "body" and two of "head", each quad split in two.
		assertEquals(2, boy.groups.size());
		assertEquals(24, boy.groups.get(0).vertexCount);
		assertEquals(12, boy.groups.get(1).vertexCount);
		Material body = boy.groups.get(0).material;
		assertEquals(0.35f, body.diffuse[1], 1e-6);
		assertEquals(0.2f, body.ambient[0], 1e-6);
		assertEquals(50f, body.shininess, 1e-6);
		assertEquals(1f, body.diffuse[3], 1e-6);
		// A quad's second triangle starts again at its first corner.
		float[] corners = new float[18];
		boy.groups.get(0).vertexBuffer.get(corners);
		assertEquals(corners[0], corners[9], 0);
		assertEquals(corners[2], corners[11], 0);

		// Without an MTL file the faces form one group with no material.
		OBJToolkit.Mesh ball = new OBJToolkit().loadOBJ(RuntimeEnvironment.getApplication(), null, R.raw.sphere_obj, -1);
		assertEquals(1, ball.groups.size());
		assertEquals(null, ball.groups.get(0).material);
	}

	/**
	 * A straight shot, step by step through the flight, as the timer drives it.
	 */
	private static void shoot(MainActivity game, boolean soccer, float x, float y) {
		game.renderer.KickInit(false, soccer);
		game.renderer.CalculateDeltaXYZ(x, y, 26);
		for (int step = 1; step <= 26; step++)
			game.renderer.BallKickInvaildate(step);
	}

	@Test
	public void blockRule() throws Exception {
		MainActivity game = Host.launch();
		@SuppressWarnings("unchecked")
		ArrayList<MainActivity.SOC_AIRecords> cells = (ArrayList<MainActivity.SOC_AIRecords>) Fields.get(game, "ai_soccer");
		// Cell of x = 0.5, y = 2: 29 * 24 + 3, inside the zone marked as never aimed at.
		MainActivity.SOC_AIRecords cell = cells.get(699);

		// With a jump pending, a shot at the upright keeper is blocked and the ball drops.
		assertTrue(game.GetJumpSign());
		shoot(game, true, 0.5f, 2f);
		assertEquals(1, Fields.get(game, "block_count"));
		assertEquals(true, Fields.get(game, "bBallDrop"));
		assertEquals(2, cell.total);

		// Wide of the keeper's outline it is not, and the cell counts one more shot.
		Fields.set(game, "bBallDrop", false);
		MainActivity.SOC_AIRecords wide = cells.get((int)((10 + 14) * 2 * 24 + 3));
		shoot(game, true, 10f, 2f);
		assertEquals(1, Fields.get(game, "block_count"));
		assertEquals(false, Fields.get(game, "bBallDrop"));
		assertEquals(0, wide.blocked);
		assertEquals(2, wide.total);

		// With no jump pending, even a central shot is not tested.
		game.SetJumpSignAngle(false, 0);
		assertFalse(game.GetJumpSign());
		shoot(game, true, 0.5f, 2f);
		assertEquals(1, Fields.get(game, "block_count"));
		assertEquals(3, cell.total);

		// A dodge ball is always tested: a miss counts one more, a hit on the keeper one less.
		shoot(game, false, 10f, 2f);
		assertEquals(2, Fields.get(game, "block_count"));
		shoot(game, false, 0.5f, 2f);
		assertEquals(1, Fields.get(game, "block_count"));
	}
}
