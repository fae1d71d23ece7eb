/*
 * Drives the CFGGUI window the way a user would and checks what each action leaves behind. Before
 * each test a new 19x19 window is built, and the two Tablero boards inside it are located. The
 * recursive buscar walks the component tree, and the other helpers build on it to find buttons by
 * their label, tab contents, charts and label text. Buttons are pressed with doClick on the test
 * thread. Loading through the file chooser is the exception: it clicks from a second thread and
 * approves the dialog on the event thread.
 */
package cs.cinvestav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.Before;
import org.junit.Test;

/**
 * La ventana como la usa un usuario: botones buscados por su texto y pulsados con doClick.
 */
public class CFGGUITest {

	/**
	 * This relative path is resolved against the working directory, so the tests must run from the
	 * project root. GoIsingTest and SGGoParserTest reuse the same file.
	 */
	static final File PARTIDA = new File("src/test/resources/partida.sgf");

	/**
	 * These fields are replaced by crearVentana before every test, so no state carries over
	 * between tests.
	 */
	private CFGGUI gui;
	private Tablero tablero;
	private Tablero siguiente;

	@Before
	public void crearVentana() {
		// The size 19 matches the fixed 19x19 loops in contar and the 361-cell totals the tests
		// assert.
		gui = new CFGGUI(19, false);
		// buscar returns components in depth-first order, so which Tablero is first depends on the
		// layout. The tests edit the first board and read suggested moves from the second.
		List<Tablero> tableros = buscar(gui.getContentPane(), Tablero.class);
		tablero = tableros.get(0);
		siguiente = tableros.get(1);
	}

	/**
	 * Pre-order depth-first search: a matching component is added before anything nested in it.
	 * The result may be empty, and callers that take get(0) then fail with an index exception.
	 */
	static <T> List<T> buscar(Container raiz, Class<T> tipo) {
		List<T> encontrados = new ArrayList<T>();
		for (Component c : raiz.getComponents()) {
			if (tipo.isInstance(c)) {
				encontrados.add(tipo.cast(c));
			}
			if (c instanceof Container) {
				encontrados.addAll(buscar((Container) c, tipo));
			}
		}
		return encontrados;
	}

	/**
	 * Needs an exact text match and returns the first such button. Throwing AssertionError makes a
	 * renamed button show up as a test failure that names the label.
	 */
	private JButton boton(String texto) {
		for (JButton b : buscar(gui.getContentPane(), JButton.class)) {
			if (texto.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("Sin boton " + texto);
	}

	/**
	 * The content pane is assumed to be the JTabbedPane. An unknown title makes indexOfTab return
	 * -1, and getComponentAt then throws.
	 */
	private Container pestana(String titulo) {
		JTabbedPane tabs = (JTabbedPane) gui.getContentPane();
		return (Container) tabs.getComponentAt(tabs.indexOfTab(titulo));
	}

	private ChartPanel grafica(String titulo) {
		return buscar(pestana(titulo), ChartPanel.class).get(0);
	}

	/**
	 * The board size is hard-coded to 19, so this only fits windows built with that size.
	 */
	private int contar(Tablero t, int jugador) {
		int n = 0;
		for (int x = 0; x < 19; x++) {
			for (int y = 0; y < 19; y++) {
				if (t.getCasilla(x, y).getJugador() == jugador) {
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * Joins every label's text with newlines so that a single contains check can search the whole
	 * tab.
	 */
	private String textos(Container panel) {
		StringBuilder sb = new StringBuilder();
		for (JLabel l : buscar(panel, JLabel.class)) {
			sb.append(l.getText()).append('\n');
		}
		return sb.toString();
	}

	/** Negra en la esquina con una libertad, junto a una blanca con dos. */
	private void ponerEsquina() {
		tablero.getCasilla(0, 0).setJugador(JugadorBD.GO_FICHA_NEGRA);
		tablero.getCasilla(1, 0).setJugador(JugadorBD.GO_FICHA_BLANCA);
	}

	private void cargarConSelector(File archivo) throws Exception {
		// doClick does not return until the chooser closes, so it runs on its own thread while
		// this thread waits for the dialog to appear.
		Thread clic = new Thread(() -> boton("Cargar partida").doClick());
		clic.start();
		// Polls every 50 ms with no limit of its own; the test's timeout stops it if the chooser
		// never shows.
		while (!gui.fc.isShowing()) {
			Thread.sleep(50);
		}
		// The chooser is changed on the event thread, and approving it lets the blocked click go
		// on to load the file.
		SwingUtilities.invokeAndWait(() -> {
			gui.fc.setSelectedFile(archivo);
			gui.fc.approveSelection();
		});
		// join waits for the click handler to finish loading, so the following assertions see the
		// loaded game.
		clic.join();
	}

	@Test
	public void ventanaConSusPestanas() {
		assertEquals("CFG Extendido", gui.getTitle());
		JTabbedPane tabs = (JTabbedPane) gui.getContentPane();
		List<String> titulos = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titulos.add(tabs.getTitleAt(i));
		}
		// pestana looks tabs up by these exact titles, so a renamed tab breaks that helper too.
		assertEquals(List.of("Tablero", "CFG", "Ising", "Jugadas", "Gráfica", "Gráfica 2"), titulos);
	}

	@Test
	public void clicsEditanElTablero() {
		// Each click cycles the cell: a left click on an empty cell gives black, a second left
		// click gives white, and a right click empties it.
		Casilla casilla = tablero.getCasilla(4, 7);
		casilla.dispatchEvent(new MouseEvent(casilla, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertEquals(JugadorBD.GO_FICHA_NEGRA, casilla.getJugador(), 0);
		casilla.dispatchEvent(new MouseEvent(casilla, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertEquals(JugadorBD.GO_FICHA_BLANCA, casilla.getJugador(), 0);
		casilla.dispatchEvent(new MouseEvent(casilla, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
		assertEquals(JugadorBD.GO_FICHA_VACIA, casilla.getJugador(), 0);
	}

	@Test
	public void generarYReiniciarTablero() {
		// A mark on the second board shows that Generar clears it; the last assertion expects all
		// 361 cells empty there.
		siguiente.getCasilla(3, 3).setJugador(JugadorBD.GO_FICHA_BLANCA_SIGUIENTE);
		boton("Generar tablero").doClick();
		int blancas = contar(tablero, JugadorBD.GO_FICHA_BLANCA);
		int negras = contar(tablero, JugadorBD.GO_FICHA_NEGRA);
		int vacias = contar(tablero, JugadorBD.GO_FICHA_VACIA);
		assertEquals(361, blancas + negras + vacias);
		// Generation is random, so only loose bounds are checked. With more than 170 empty cells,
		// at most 190 stones are on the board.
		assertTrue(blancas > 30 && blancas < 115 && negras > 30 && negras < 115 && vacias > 170);
		assertEquals(361, contar(siguiente, JugadorBD.GO_FICHA_VACIA));

		// The mark is set again so that Reiniciar is checked on its own to clear both boards.
		siguiente.getCasilla(3, 3).setJugador(JugadorBD.GO_FICHA_BLANCA_SIGUIENTE);
		boton("Reiniciar tablero").doClick();
		assertEquals(361, contar(tablero, JugadorBD.GO_FICHA_VACIA));
		assertEquals(361, contar(siguiente, JugadorBD.GO_FICHA_VACIA));
	}

	@Test
	public void procesarLlenaCfgEIsing() {
		// Black (0,0) has the liberty (0,1), and white (1,0) has (2,0) and (1,1). That gives two
		// groups and three special liberties.
		ponerEsquina();
		boton("Procesar tablero").doClick();

		CFGPanel cfg = buscar(pestana("CFG"), CFGPanel.class).get(0);
		assertEquals(2, cfg.getPiedrasCompuestas().size());
		assertEquals(3, cfg.getLibertadesEspeciales().size());

		VectorPanel x = buscar(pestana("Ising"), VectorPanel.class).get(0);
		IsingPanel w = buscar(pestana("Ising"), IsingPanel.class).get(0);
		VectorLibPanel h = buscar(pestana("Ising"), VectorLibPanel.class).get(0);
		// Black's node gets -1 and white's gets 1. Opposite signs appear in the weight matrix, and
		// the liberty vector holds 1 and 2.
		assertEquals(-1, x.getValor(0), 0);
		assertEquals(1, x.getValor(1), 0);
		assertEquals(2, w.getValor(0, 1), 0);
		assertEquals(-2, w.getValor(1, 0), 0);
		assertEquals(1, h.getValor(0), 0);
		assertEquals(2, h.getValor(1), 0);

		JLabel etiqueta = null;
		// Keeps the last label with this text. Its parent holds the two total fields, with white's
		// first.
		for (JLabel l : buscar(pestana("Ising"), JLabel.class)) {
			if ("Energía total de piedras blancas".equals(l.getText())) {
				etiqueta = l;
			}
		}
		List<JTextField> totales = buscar(etiqueta.getParent(), JTextField.class);
		assertEquals("-3.0", totales.get(0).getText());
		assertEquals("0.0", totales.get(1).getText());
		// Here the field with the lower total is green and the other one red.
		assertEquals(Color.GREEN, totales.get(0).getBackground());
		assertEquals(Color.RED, totales.get(1).getBackground());

		// Dos esquinas opuestas: empate
		boton("Reiniciar tablero").doClick();
		tablero.getCasilla(0, 0).setJugador(JugadorBD.GO_FICHA_NEGRA);
		tablero.getCasilla(18, 18).setJugador(JugadorBD.GO_FICHA_BLANCA);
		boton("Procesar tablero").doClick();
		// The two stones sit in symmetric positions, and the test expects both totals to be shown
		// as a tie.
		assertEquals(Color.YELLOW, totales.get(0).getBackground());
		assertEquals(Color.YELLOW, totales.get(1).getBackground());
	}

	@Test
	public void mejoresJugadasMarcaTresPuntos() {
		ponerEsquina();
		boton("Obtener mejores jugadas").doClick();
		// The three suggested points appear on the second board. That board also copies both
		// stones, while the main board keeps only its two stones (361 - 2 = 359 empty).
		assertEquals(3, contar(siguiente, JugadorBD.GO_FICHA_BLANCA_SIGUIENTE));
		assertEquals(JugadorBD.GO_FICHA_NEGRA, siguiente.getCasilla(0, 0).getJugador(), 0);
		assertEquals(JugadorBD.GO_FICHA_BLANCA, siguiente.getCasilla(1, 0).getJugador(), 0);
		assertEquals(359, contar(tablero, JugadorBD.GO_FICHA_VACIA));
	}

	/**
	 * The timeout bounds the unlimited polling in cargarConSelector.
	 */
	@Test(timeout = 60000)
	public void cargarPartidaConElSelector() throws Exception {
		cargarConSelector(PARTIDA);
		// After loading, the Tablero tab shows the game's metadata. Only the first move is on the
		// board: a single black stone at (2,3).
		String info = textos(pestana("Tablero"));
		for (String dato : new String[] {"Blanco Prueba", "Negro Prueba", "Torneo de prueba", "Zacatenco", "2026-12-17", "<i>Negro</i>"}) {
			assertTrue(dato, info.contains(dato));
		}
		assertEquals(JugadorBD.GO_FICHA_NEGRA, tablero.getCasilla(2, 3).getJugador(), 0);
		assertEquals(1, 361 - contar(tablero, JugadorBD.GO_FICHA_VACIA));

		File texto = Files.createTempFile("partida", ".txt").toFile();
		texto.deleteOnExit();
		// Any file that is not SGF makes the Tablero tab show the format error.
		Files.writeString(texto.toPath(), "esto no es una partida");
		cargarConSelector(texto);
		assertTrue(textos(pestana("Tablero")).contains("Formato de juego incorrecto"));

		// En la ventana visible, como al pulsar el boton, la etiqueta roja se dibuja en seguida.
		CFGGUI visible = new CFGGUI(19, true);
		try {
			// Waits until the new window's pending events are handled before loading into it.
			new Robot().waitForIdle();
			SwingUtilities.invokeAndWait(() -> visible.cargarPartida(texto));
			// The empty task runs after anything cargarPartida queued, so layout has happened
			// before the width is read.
			SwingUtilities.invokeAndWait(() -> {});
			JLabel error = buscar(visible.getContentPane(), JLabel.class).stream()
					.filter(l -> l.getText().contains("Formato de juego incorrecto")).findFirst().get();
			assertTrue(error.getWidth() > 0);
		} finally {
			// Disposed in finally so that the window does not outlive a failed assertion.
			visible.dispose();
		}
	}

	@Test
	public void siguienteJugadaCapturaYTermina() throws Exception {
		gui.cargarPartida(PARTIDA);
		JButton siguienteJugada = boton("Cargar siguiente jugada");
		for (int i = 0; i < 7; i++) {
			siguienteJugada.doClick();
		}
		// La negra en de captura a la blanca en dd
		assertEquals(JugadorBD.GO_FICHA_VACIA, tablero.getCasilla(3, 3).getJugador(), 0);
		assertEquals(6, buscar(pestana("CFG"), CFGPanel.class).get(0).getPiedrasCompuestas().size());
		assertEquals(7, ((CategoryDataset) grafica("Gráfica").getChart().getCategoryPlot().getDataset()).getColumnCount());
		assertEquals(3, contar(siguiente, JugadorBD.GO_FICHA_BLANCA_SIGUIENTE));

		for (int i = 7; i < 12; i++) {
			siguienteJugada.doClick();
		}
		// After twelve clicks the button is still enabled, and the next click disables it.
		assertTrue(siguienteJugada.isEnabled());
		siguienteJugada.doClick();
		assertFalse(siguienteJugada.isEnabled());

		// Como en un ko: la negra en ab solo tiene libertad al capturar la blanca en aa, y se queda
		File ko = Files.createTempFile("ko", ".sgf").toFile();
		ko.deleteOnExit();
		Files.writeString(ko.toPath(), "(;SZ[19];B[ba];W[aa];B[ss];W[bb];B[sr];W[ac];B[ab])");
		// The same button, disabled above, works again after this load, so cargarPartida has to
		// re-enable it.
		gui.cargarPartida(ko);
		for (int i = 0; i < 7; i++) {
			siguienteJugada.doClick();
		}
		assertEquals(JugadorBD.GO_FICHA_VACIA, tablero.getCasilla(0, 0).getJugador(), 0);
		assertEquals(JugadorBD.GO_FICHA_NEGRA, tablero.getCasilla(0, 1).getJugador(), 0);
	}

	@Test
	public void cargarTodasLlegaAlFinal() {
		gui.cargarPartida(PARTIDA);
		boton("Cargar todas las jugadas").doClick();
		assertEquals(JugadorBD.GO_FICHA_BLANCA, tablero.getCasilla(9, 9).getJugador(), 0);
		assertEquals(JugadorBD.GO_FICHA_VACIA, tablero.getCasilla(3, 3).getJugador(), 0);
		// Twelve moves with one capture leave 11 stones.
		assertEquals(11, 361 - contar(tablero, JugadorBD.GO_FICHA_VACIA));
		assertFalse(boton("Cargar siguiente jugada").isEnabled());
	}

	@Test
	public void reiniciarPartidaVuelveALaPrimera() {
		gui.cargarPartida(PARTIDA);
		for (int i = 0; i < 3; i++) {
			boton("Cargar siguiente jugada").doClick();
		}
		boton("Reiniciar partida").doClick();
		// Reiniciar partida returns to the state right after loading: one stone, one chart column
		// and the button enabled.
		assertEquals(1, 361 - contar(tablero, JugadorBD.GO_FICHA_VACIA));
		assertEquals(JugadorBD.GO_FICHA_NEGRA, tablero.getCasilla(2, 3).getJugador(), 0);
		assertEquals(1, ((CategoryDataset) grafica("Gráfica").getChart().getCategoryPlot().getDataset()).getColumnCount());
		assertTrue(boton("Cargar siguiente jugada").isEnabled());
	}

	@Test
	public void graficasMuestranCadaJugada() {
		gui.cargarPartida(PARTIDA);
		// correrPartida plays every move without button clicks.
		gui.correrPartida();
		CategoryDataset ventaja = (CategoryDataset) grafica("Gráfica").getChart().getCategoryPlot().getDataset();
		XYDataset energia = grafica("Gráfica 2").getChart().getXYPlot().getDataset();
		assertEquals(12, ventaja.getColumnCount());
		assertEquals(12, energia.getItemCount(0));
		assertEquals(12, energia.getItemCount(1));
		for (int i = 0; i < 12; i++) {
			double blancas = energia.getYValue(0, i);
			double negras = energia.getYValue(1, i);
			// For each move, the Blanco bar is 1 when white's energy is lower and the Negro bar is
			// -1 when black's is lower; otherwise both are 0. Column keys are move numbers
			// starting at "1".
			assertEquals(blancas < negras ? 1 : 0, ventaja.getValue("Blanco", (i + 1) + "").intValue());
			assertEquals(negras < blancas ? -1 : 0, ventaja.getValue("Negro", (i + 1) + "").intValue());
		}
	}
}
