package cs.cinvestav;

/**
 * Una jugada del SGF. El color es SGGoParser.NEGRO o SGGoParser.BLANCO; un pase es (-1,-1).
 */
public class SGGoJugada {
	
	private int x;
	private int y;
	private int color;
	
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public int getColor() {
		return color;
	}
	
	public SGGoJugada(int x, int y, int color)
	{
		this.x=x;
		this.y=y;
		this.color=color;
	}

}
