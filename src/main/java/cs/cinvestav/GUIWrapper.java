/*
 * Builds the base window, then loads the given game file and runs it.
 */
package cs.cinvestav;

import java.io.File;

public class GUIWrapper extends CFGGUI {
	public GUIWrapper(int size, boolean GUI, File f)
	{
		super(size, GUI);
		
		cargarPartida(f);
		correrPartida();
	}
}
