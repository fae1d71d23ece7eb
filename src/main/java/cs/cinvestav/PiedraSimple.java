/*
 * Represents a stone on the board by its position, its integer colour code and the AWT colour used
 * to draw it.
 */
package cs.cinvestav;

import java.awt.Color;

public class PiedraSimple {
	
	
	private int posicionX;
	private int posicionY;
	private int color;
	private Color colorDibujo;
	public Color getColorDibujo() {
		return colorDibujo;
	}
	public void setColorDibujo(Color colorDibujo) {
		this.colorDibujo = colorDibujo;
	}
	public int getPosicionX() {
		return posicionX;
	}
	public void setPosicionX(int posicionX) {
		this.posicionX = posicionX;
	}
	public int getPosicionY() {
		return posicionY;
	}
	public void setPosicionY(int posicionY) {
		this.posicionY = posicionY;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	
	public PiedraSimple(int posicionX, int posicionY, int color)
	{
		this.posicionX=posicionX;
		this.posicionY=posicionY;
		this.color=color;
		// Only ETIQUETA_BLANCO gives white, and every other code is drawn black. A later setColor
		// call does not update colorDibujo.
		if (color == ProcesadorTablero.ETIQUETA_BLANCO)
		{
			this.colorDibujo=Color.WHITE;
		}
		else
		{
			this.colorDibujo=Color.BLACK;
		}
	}
	
	

}
