/*
 * Holds one parsed game record (board size, event, player names, date, place, winner and the
 * ordered moves), filled once by the constructor and reached through plain getters and setters.
 */
package cs.cinvestav;

import java.util.ArrayList;

public class SGGoJuego {
	
	/**
	 * 0 when SGGoParser found no SZ key.
	 */
	private int tamanio;
	private String nombreEvento;
	private String jugadorNegro;
	private String jugadorBlanco;
	private String fecha;
	private String lugar;
	/**
	 * Uses SGGoParser's codes: NEGRO 0, BLANCO 1, or -1 when no result was read.
	 */
	private int ganador;
	/**
	 * The list is stored as given and returned as is, so a caller that edits it changes this
	 * record's moves.
	 */
	private ArrayList<SGGoJugada> jugadas;
	
	public SGGoJuego(int tamanio, String nombreEvento, String jugadorNegro, String jugadorBlanco, String fecha,
			String lugar, int ganador, ArrayList<SGGoJugada> jugadas) {
		super();
		this.tamanio = tamanio;
		this.nombreEvento = nombreEvento;
		this.jugadorNegro = jugadorNegro;
		this.jugadorBlanco = jugadorBlanco;
		this.fecha = fecha;
		this.lugar = lugar;
		this.ganador = ganador;
		this.jugadas = jugadas;
	}
	
	public int getTamanio() {
		return tamanio;
	}
	public void setTamanio(int tamanio) {
		this.tamanio = tamanio;
	}
	public String getNombreEvento() {
		return nombreEvento;
	}
	public void setNombreEvento(String nombreEvento) {
		this.nombreEvento = nombreEvento;
	}
	public String getJugadorNegro() {
		return jugadorNegro;
	}
	public void setJugadorNegro(String jugadorNegro) {
		this.jugadorNegro = jugadorNegro;
	}
	public String getJugadorBlanco() {
		return jugadorBlanco;
	}
	public void setJugadorBlanco(String jugadorBlanco) {
		this.jugadorBlanco = jugadorBlanco;
	}
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public String getLugar() {
		return lugar;
	}
	public void setLugar(String lugar) {
		this.lugar = lugar;
	}
	public int getGanador() {
		return ganador;
	}
	public void setGanador(int ganador) {
		this.ganador = ganador;
	}
	public ArrayList<SGGoJugada> getJugadas() {
		return jugadas;
	}
	public void setJugadas(ArrayList<SGGoJugada> jugadas) {
		this.jugadas = jugadas;
	}
	
	
	
}
