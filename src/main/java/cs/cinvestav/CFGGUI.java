/*
 * Builds a Swing window for studying Go positions through a common fate graph (CFG) and an
 * Ising-style energy. A board can be filled at random or by hand and then processed. Its stones
 * become an int grid, ProcesadorTablero groups them, CFG.generarCFG builds the graph, and each
 * node's energy is summed per color to show which side leads, the lower total winning. A loaded
 * SGF game is replayed move by move through setSiguienteJugada. Each move places a stone, removes
 * captures, reprocesses, records the energies in the history lists the chart tabs draw from, and
 * marks suggested moves on a second board. Many steps are chained by calling button listeners
 * directly, so the order of those calls matters.
 */
package cs.cinvestav;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.jfree.chart.ChartPanel;

/**
 * The main frame. Its content pane is replaced by a six-tab pane, and all game and analysis state
 * lives in its fields.
 */
public class CFGGUI extends JFrame {

	private static final long serialVersionUID = -900723105572845592L;

	//Ancho del tablero
	private int tamanioTablero;

	//Selector de archivos
	final JFileChooser fc = new JFileChooser();

	//Botones
	private JButton cargarTableroButton;
	private JButton generarTableroButton;
	private JButton procesarTableroButton;
	private JButton reiniciarTableroButton;
	private JButton cargarSiguienteButton;
	private JButton cargarTodasButton;
	private JButton mejoresJugadasButton;
	private JButton reiniciarPartidaButton;

	//Paneles 
	private JPanel contentPanel = (JPanel) this.getContentPane();
	private JPanel goPanel; 		//Panel juego
	private Tablero tableroPanel;	//Panel de piedras
	private JPanel menuTableroPanel;
	private JPanel menuPartidaPanel;
	private JPanel infoPartidaPanel; 
	private JPanel grafoPanel; 		//Panel del grafo
	private JPanel wPanel;			//Panel del modelo de ising
	private JPanel graficaPanel;	//Panel con la gráfica
	private JPanel grafica2Panel;	//Panel con la gráfica de energías
	private JPanel jugadasPanel;	//Mejores próximas jugadas
	private Tablero siguienteTableroPanel;//Panel con las mejores siguientes jugadas
	private CFGPanel cfgPanel; 		//Panel de CFG
	private IsingPanel isingPanel;	//Panel con el modelo de ising
	private VectorPanel vectorPanel;//Panel con el vector de estado
	private VectorLibPanel vectorLibPanel;//Panel con el vector de campo
	private JPanel energiaPanel; 	//Panel con las energías totales

	//Campos de texto
	private JTextField totalBlancasField;
	private JTextField totalNegrasField;

	private JTabbedPane tabPanel;//Cada una de las pestañas


	//Proporción
	public static int PROPORCION_BLANCAS = 20;//Proporción de piedras blancas
	/**
	 * PROPORCION_BLANCAS, this value and PROPORCION_VACIOS are relative weights, not percents.
	 * Their sum is the bound passed to nextInt when a random board is generated, so the sum must
	 * stay positive.
	 */
	public static int PROPORCION_NEGRAS = 20;//Proporción de piedras negras
	public static int PROPORCION_VACIOS = 60;//Proporción de vacíos
	//Juego
	private SGGoJuego juego = null;
	//Indice de jugada actual
	private int indexJugada = 0;

	//Ventaja en la partida
	private ArrayList<Integer> historico = new ArrayList<Integer>();
	//Energía de las blancas
	private ArrayList<Double> historicoBlancas = new ArrayList<Double>();
	//Energía de las negras
	private ArrayList<Double> historicoNegras = new ArrayList<Double>();

	/**
	 * Only read by the constructor to decide whether the frame is shown, so the frame can also be
	 * built and driven through its public methods while hidden.
	 */
	private boolean visible = true;

	/**
	 * Builds every panel before the tabs are added, because the mnemonic indexes and
	 * habilitarMenuTablero rely on the chart panels and buttons already existing. The frame is
	 * packed before it is shown, so its size matches the laid-out tabs.
	 */
	public CFGGUI(int tamanioTablero, boolean visible) {
		this.tamanioTablero = tamanioTablero;
		this.visible = visible;
		//Instanciamos cada uno de los paneles
		tabPanel = new JTabbedPane();
		goPanel = new JPanel();
		goPanel.setLayout(new MigLayout());

		tableroPanel= new Tablero(tamanioTablero, tamanioTablero, Tablero.JUEGO_GO);
		tableroPanel.setBorder(BorderFactory.createTitledBorder("Tablero de pruebas"));

		menuTableroPanel = new JPanel();
		menuTableroPanel.setLayout(new MigLayout());

		//Botones de un tablero
		cargarTableroButton = new JButton("Cargar partida", new ImageIcon("images/open16.gif"));
		cargarTableroButton.addActionListener(new ClickOnCargarTableroButton());

		cargarSiguienteButton = new JButton("Cargar siguiente jugada", new ImageIcon("images/forward16.gif"));
		cargarSiguienteButton.addActionListener(new ClickOnCargarSiguienteButton());

		cargarTodasButton = new JButton("Cargar todas las jugadas", new ImageIcon("images/fastforward16.gif"));
		cargarTodasButton.addActionListener(new ClickOnCargarTodasButton());
		
		generarTableroButton =new JButton("Generar tablero");
		generarTableroButton.addActionListener(new ClickOnGenerarTableroButton());

		procesarTableroButton = new JButton("Procesar tablero");
		procesarTableroButton.addActionListener(new ClickOnProcesarTableroButton());

		reiniciarTableroButton = new JButton("Reiniciar tablero");
		reiniciarTableroButton.addActionListener(new ClickOnReiniciarTableroButton());

		reiniciarPartidaButton = new JButton("Reiniciar partida", new ImageIcon("images/redo16.gif"));
		reiniciarPartidaButton.addActionListener(new ClickOnReiniciarPartidaButton());

		mejoresJugadasButton = new JButton("Obtener mejores jugadas");
		mejoresJugadasButton.addActionListener(new ClickOnMejoresJugadasButton());

		menuTableroPanel= new JPanel();
		menuTableroPanel.setLayout(new MigLayout("fillx"));
		menuTableroPanel.setBorder(BorderFactory.createTitledBorder("Menú tablero"));
		menuTableroPanel.add(generarTableroButton, "wrap, grow"); 
		menuTableroPanel.add(reiniciarTableroButton, "wrap, grow");
		menuTableroPanel.add(procesarTableroButton, "wrap, grow"); 
		menuTableroPanel.add(mejoresJugadasButton, "wrap, grow");
		
		menuPartidaPanel = new JPanel();
		menuPartidaPanel.setLayout(new MigLayout("fillx"));
		menuPartidaPanel.setBorder(BorderFactory.createTitledBorder("Menú partida"));
		menuPartidaPanel.add(cargarTableroButton, "wrap, grow");
		menuPartidaPanel.add(cargarSiguienteButton, "wrap, grow");
		menuPartidaPanel.add(cargarTodasButton, "wrap, grow");
		menuPartidaPanel.add(reiniciarPartidaButton, "wrap, grow");

		infoPartidaPanel = new JPanel();
		infoPartidaPanel.setLayout(new MigLayout());
		infoPartidaPanel.setBorder(BorderFactory.createTitledBorder("Información de la partida"));

		// The board sits at cell 0 0 and spans down beside the three right-hand panels at cells 1
		// 0, 1 1 and 1 2.
		goPanel.add(tableroPanel, "cell 0 0, span 0 3, aligny top");
		goPanel.add(menuTableroPanel, "cell 1 0, aligny top, grow");
		goPanel.add(menuPartidaPanel, "cell 1 1, aligny top, grow");
		goPanel.add(infoPartidaPanel, "cell 1 2, aligny top, grow");

		grafoPanel=  new JPanel();
		grafoPanel.setLayout(new MigLayout("fillx"));

		//Paneles para mostrar los resultados 
		cfgPanel = new CFGPanel(tamanioTablero, tamanioTablero);
		cfgPanel.setBorder(BorderFactory.createTitledBorder("Grafo de destino común"));

		grafoPanel.add(cfgPanel, "wrap, alignx center");

		wPanel = new JPanel();
		wPanel.setLayout(new MigLayout("fillx"));

		isingPanel = new IsingPanel(tamanioTablero, tamanioTablero);
		isingPanel.setBorder(BorderFactory.createTitledBorder("Matriz de pesos"));
	
		vectorPanel = new VectorPanel(tamanioTablero);
		vectorPanel.setBorder(BorderFactory.createTitledBorder("Vector X"));

		vectorLibPanel = new VectorLibPanel(tamanioTablero);
		vectorLibPanel.setBorder(BorderFactory.createTitledBorder("Campo"));

		totalBlancasField = new JTextField("0.0");
		totalNegrasField = new JTextField("0.0");

		energiaPanel = new JPanel(new MigLayout("fillx"));
		energiaPanel.setBorder(BorderFactory.createTitledBorder("Energía"));
		energiaPanel.add(new JLabel("Energía total de piedras blancas"), "wrap");
		energiaPanel.add(totalBlancasField, "wrap, grow");

		energiaPanel.add(new JLabel("Energía total de piedras negras"), "wrap");
		energiaPanel.add(totalNegrasField, "wrap, grow");

		wPanel.add(vectorPanel, "cell 0 0, aligny top");
		wPanel.add(isingPanel, "cell 1 0, aligny top");
		wPanel.add(vectorLibPanel, "cell 2 0, aligny top");
		wPanel.add(energiaPanel, "cell 1 1, aligny top, grow");
		
		graficaPanel = new JPanel();
		graficaPanel.setLayout(new MigLayout("fillx"));
		// The history lists are still empty here, so the first charts start with no points. They
		// are rebuilt from the same lists in actualizaGrafica.
		graficaPanel.add(GraficaPanel.generarGrafica(tamanioTablero, tamanioTablero, historico), "wrap, alignx center");

		grafica2Panel = new JPanel();
		grafica2Panel.setLayout(new MigLayout("fillx"));
		grafica2Panel.add(GraficaEnergiaPanel.generarGrafica(tamanioTablero, tamanioTablero, historicoBlancas, historicoNegras), "wrap, alignx center");

		jugadasPanel = new JPanel();
		jugadasPanel.setLayout(new MigLayout("fillx"));
		
		siguienteTableroPanel = new Tablero(tamanioTablero, tamanioTablero, Tablero.JUEGO_GO);
		siguienteTableroPanel.setBorder(BorderFactory.createTitledBorder("Mejores siguientes jugadas"));
		// The suggestion board is display-only. Its cells are written by the best-move search and
		// by the board reset.
		siguienteTableroPanel.setEnabled(false);
		
		jugadasPanel.add(siguienteTableroPanel, "wrap, alignx center");

		tabPanel.addTab("Tablero", null, goPanel, "Tablero de pruebas");
		// Mnemonic indexes follow addTab order, so inserting a tab in between shifts every later
		// index.
		tabPanel.setMnemonicAt(0, KeyEvent.VK_1);

		tabPanel.addTab("CFG", null, grafoPanel, "Grafo de destino común");
		tabPanel.setMnemonicAt(1, KeyEvent.VK_2);

		tabPanel.addTab("Ising", null, wPanel, "Modelo de ising");
		tabPanel.setMnemonicAt(2, KeyEvent.VK_3);
		
		tabPanel.addTab("Jugadas", null, jugadasPanel, "Mejores próximas jugadas");
		tabPanel.setMnemonicAt(3, KeyEvent.VK_4);

		tabPanel.addTab("Gráfica", null, graficaPanel, "Gráfica del desarrollo de juego");
		tabPanel.setMnemonicAt(4, KeyEvent.VK_5);

		tabPanel.addTab("Gráfica 2", null, grafica2Panel, "Gráfica de energías del juego");
		tabPanel.setMnemonicAt(5, KeyEvent.VK_6);

		this.setContentPane(tabPanel);

		this.pack();
		this.setTitle("CFG Extendido");
		this.setVisible(visible);
		this.setResizable(false);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The window starts in free-board mode, with the game step buttons disabled.
		habilitarMenuTablero();
	}

	public CFGGUI(int tamanioTablero) {
		this(tamanioTablero, true);
	}

	public int getTamanioTablero() {
		return tamanioTablero;
	}

	/**
	 * Only changes the stored size. The panels keep the size they were built with, while the
	 * processing methods size their arrays from this field and loop over the panels' own
	 * dimensions, so the two must stay equal.
	 */
	public void setTamanioTablero(int tamanioTablero) {
		this.tamanioTablero = tamanioTablero;
	}

	private class ClickOnCargarSiguienteButton implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			setSiguienteJugada();
		}
	}

	private class ClickOnCargarTodasButton implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			correrPartida();
		}
	}

	/**
	 * If the dialog is cancelled or closed, nothing is loaded and the current game is kept.
	 */
	public void cargarPartida() {
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File tableroGoFile = fc.getSelectedFile();
			cargarPartida(tableroGoFile);
		}
	}

	/**
	 * juego is replaced before it is checked, so a file that fails to parse or has no moves also
	 * drops any game loaded earlier. Afterwards the info panel shows either the error or the
	 * game's metadata.
	 */
	public void cargarPartida(File gamefile) {
		//Parseamos la partida
		juego =	SGGoParser.getJuegoGo(gamefile.getPath());
		// A game with no moves is treated like a parse failure, since the first call to
		// setSiguienteJugada would end at once.
		if (juego == null || juego.getJugadas().size() == 0) {
			infoPartidaPanel.removeAll();
			JLabel errorFormato = new JLabel("<html>Formato de juego incorrecto <br>(debe estar en SGF)<html>");
			errorFormato.setForeground(Color.RED);
			infoPartidaPanel.add(errorFormato, "wrap");
		} else {
			// The reset must come first. It fires the board-reset listener, which calls
			// habilitarMenuTablero and disables the game buttons, and habilitarMenuPartida then
			// turns them back on.
			reiniciarTodo();
			habilitarMenuPartida();
			infoPartidaPanel.removeAll();
			infoPartidaPanel.add(new JLabel("<html><b>Jugador blanco:</b></html>"), "wrap");
			infoPartidaPanel.add(new JLabel("<html><i>" + juego.getJugadorBlanco() + "</i></html>"), "wrap");
			infoPartidaPanel.add(new JLabel("<html><b>Jugador negro:</b></html>"), "wrap");
			infoPartidaPanel.add(new JLabel("<html><i>" + juego.getJugadorNegro() + "</i></html>"), "wrap");
			infoPartidaPanel.add(new JLabel("<html><b>Evento:</b></html>"), "wrap");
			infoPartidaPanel.add(new JLabel("<html><i>" + juego.getNombreEvento() + "</i></html>"), "wrap");
			infoPartidaPanel.add(new JLabel("<html><b>Lugar:</b></html>"), "wrap");
			infoPartidaPanel.add(new JLabel("<html><i>" + juego.getLugar() + "</i></html>"), "wrap");
			infoPartidaPanel.add(new JLabel("<html><b>Fecha:</b></html>"), "wrap");
			infoPartidaPanel.add(new JLabel("<html><i>" + juego.getFecha() + "</i></html>"), "wrap");
			infoPartidaPanel.add(new JLabel("<html><b>Ganador:</b></html>"), "wrap");
			// Any winner code other than SGGoParser.NEGRO or SGGoParser.BLANCO is shown as a draw.
			String ganador = "Empate";
			if (juego.getGanador() == SGGoParser.NEGRO) {
				ganador = "Negro";
			} else if (juego.getGanador() == SGGoParser.BLANCO) {
				ganador = "Blanco";
			}
			infoPartidaPanel.add(new JLabel("<html><i>" + ganador + "</i></html>"), "wrap");
		}
		// Needed because labels were removed and added after layout; without revalidate the panel
		// would keep its old layout.
		infoPartidaPanel.revalidate();
		infoPartidaPanel.repaint();
	}

	/**
	 * Plays every remaining move until setSiguienteJugada returns false. When started from the
	 * button, the whole run happens on the event thread, so the window does not repaint until it
	 * finishes.
	 */
	public void correrPartida() {
		if (juego  != null) {
			boolean next = setSiguienteJugada();
			while (next) {
				next = setSiguienteJugada();
			}
		}
	}

	private class ClickOnCargarTableroButton implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Plays the first move right after loading. If the dialog was cancelled, this advances
			// whatever game was already loaded, or ends at once when there is none.
			cargarPartida();
			setSiguienteJugada();
		}
	}

	private class ClickOnGenerarTableroButton implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			habilitarMenuTablero();
			for (int x = 0; x < tableroPanel.getAncho(); x++) {
				for (int y = 0; y < tableroPanel.getAlto(); y++) {
					// The value picks a cell type by range. With the default weights 20/20/60,
					// nextInt(100) gives 0–19 for white, 20–39 for black and 40–99 for empty.
					int numeroAleatorio = new Random().nextInt(PROPORCION_BLANCAS + PROPORCION_NEGRAS + PROPORCION_VACIOS);
					
					if (numeroAleatorio >= 0 && numeroAleatorio < PROPORCION_BLANCAS) {
						tableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_BLANCA);
					} else if (numeroAleatorio >= PROPORCION_BLANCAS && numeroAleatorio < PROPORCION_BLANCAS + PROPORCION_NEGRAS) {
						tableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_NEGRA);
					} else {
						tableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_VACIA);
					}
					// Clears old suggestions so they do not outlive the board they were computed
					// for. Only the main board is repainted below.
					siguienteTableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_VACIA);
				}
			}
			tableroPanel.repaint();
		}
	}
	
	private class ClickOnReiniciarTableroButton implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// This also puts the window back in free-board mode, which is why callers that reset
			// during a game re-enable the game menu afterwards.
			habilitarMenuTablero();
			for (int x = 0; x < tableroPanel.getAncho(); x++) {
				for (int y = 0; y < tableroPanel.getAlto(); y++) {
					tableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_VACIA);
					siguienteTableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_VACIA);
				}
			}
			tableroPanel.repaint();
			siguienteTableroPanel.repaint();
		}
	}

	private class ClickOnProcesarTableroButton implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			//Generamos el tablero numérico
			int [][] tablero = new int[tamanioTablero][tamanioTablero];
			for (int x = 0; x < tableroPanel.getAncho(); x++) {
				for (int y = 0; y < tableroPanel.getAlto(); y++) {
					// The panel is read as getCasilla(y, x) into tablero[x][y], so the grid's
					// first index follows the panel's second coordinate. Any other player value
					// leaves the cell at its int default of 0.
					int jugador = (int)tableroPanel.getCasilla(y, x).getJugador();
					if (jugador == JugadorBD.GO_FICHA_BLANCA) {
						tablero[x][y] = ProcesadorTablero.ETIQUETA_BLANCO;
					} else if (jugador == JugadorBD.GO_FICHA_NEGRA) {
						tablero[x][y] = ProcesadorTablero.ETIQUETA_NEGRO;
					} else if (jugador == JugadorBD.GO_FICHA_VACIA) {
						tablero[x][y] = ProcesadorTablero.ETIQUETA_ESPACIO;
					}
				}
			}

			//Damos tratamiento al tablero
			ProcesadorTablero procesadorTablero = new ProcesadorTablero(tablero, tamanioTablero);
			// leerGrafo must run before the getters below, which read the groups and liberties it
			// builds.
			procesadorTablero.leerGrafo();

			//Actualizamos la estructura CFG generada con piedras
			cfgPanel.setPiedrasCompuestas(procesadorTablero.getPiedrasCompuestas());
			cfgPanel.setLibertadesEspeciales(procesadorTablero.getLibertadesEspeciales());
			cfgPanel.repaint();

			System.out.println("Piedras "+ procesadorTablero.getPiedrasCompuestas().size());

			//Generamos la estructura CFG con los resultados
			CFG cfg = CFG.generarCFG(procesadorTablero.getPiedrasCompuestas(), procesadorTablero.getLibertadesEspeciales());
			int tamanio = cfg.getNodos().size();
			double valor = 0;
			
			// The energy loop below reads back the matrix and the vectors these panels compute, so
			// they must be updated first.
			isingPanel.actualizar(cfg);//Actualizamos el panel con w
			vectorPanel.actualizar(cfg);//Actualizamos el panel con el vector de estado
			vectorLibPanel.actualizar(cfg);//Actualizamos el panel con libertades
			
			isingPanel.setVisible(true);
			vectorPanel.setVisible(true);
			vectorLibPanel.setVisible(true);

			System.out.println("------------------------------------");
			float valor_negras = 0;
			float valor_blancas = 0;
			for (int x = 0; x < tamanio; x++) {

				// Node energy is −½·Σ x·x_y·w(x,y) − h·|x|. With a zero diagonal, x = (3, −2), w01
				// = w10 = 1 and h = (2, 1), node 0 gets 3 − 6 = −3 and node 1 gets 3 − 2 = 1.
				valor = 0;
				NodoCFG nodo = cfg.getNodos().get(x);
				for (int y = 0; y < tamanio; y++) {
					valor += -0.5*(vectorPanel.getValor(x)*vectorPanel.getValor(y)*isingPanel.getValor(x, y));
				} 

				valor -= vectorLibPanel.getValor(x)*Math.abs(vectorPanel.getValor(x));

				System.out.println("Energía nodo "+(x + 1)+" "+valor);
				// Any node whose color is not COLOR_NEGRO is added to the white total.
				if (nodo.getColor() == NodoCFG.COLOR_NEGRO) {
					valor_negras += valor;
				} else {
					valor_blancas += valor;
				}
			}

			totalBlancasField.setText(String.valueOf(valor_blancas));
			totalNegrasField.setText(String.valueOf(valor_negras));

			//Determinamos cuál está ganando
			if (valor_negras < valor_blancas) {
				totalNegrasField.setBackground(Color.GREEN);
				totalNegrasField.setForeground(Color.BLACK);

				totalBlancasField.setBackground(Color.RED);
				totalBlancasField.setForeground(Color.WHITE);
			} else if (valor_negras > valor_blancas) {
				totalNegrasField.setBackground(Color.RED);
				totalNegrasField.setForeground(Color.WHITE);

				totalBlancasField.setBackground(Color.GREEN);
				totalBlancasField.setForeground(Color.BLACK);
			} else if (valor_negras == valor_blancas) {
				totalNegrasField.setBackground(Color.YELLOW);
				totalNegrasField.setForeground(Color.BLACK);

				totalBlancasField.setBackground(Color.YELLOW);
				totalBlancasField.setForeground(Color.BLACK);
			}
			// Repacks so the frame fits the new field text.
			pack();
		}
	}

	private class ClickOnReiniciarPartidaButton implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Same order as in cargarPartida: reset, re-enable the game menu, then replay the
			// first move.
			reiniciarTodo();
			habilitarMenuPartida();
			setSiguienteJugada();
		}
	}

	private class ClickOnMejoresJugadasButton implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			//Copiamos el tablero actual en el de mejores jugadas
			for (int x = 0; x < tableroPanel.getAncho(); x++) {
				for (int y = 0; y < tableroPanel.getAlto(); y++) {
					siguienteTableroPanel.getCasilla(x, y).setJugador(tableroPanel.getCasilla(x, y).getJugador()); 
				}
			}

			Map<Punto, Double> mapBlancasConBlancas = new HashMap<Punto, Double>();
			Map<Punto, Double> mapNegrasConBlancas = new HashMap<Punto, Double>();
			Map<Punto, Double> mapNegrasConNegras = new HashMap<Punto, Double>();
			Map<Punto, Double> mapBlancasConNegras = new HashMap<Punto, Double>();
			//Obtenemos el valor actual para saber si estamos ganando o perdiendo
			double valorActualNegras = procesarMejoresJugadas(JugadorBD.GO_FICHA_NEGRA);
			double valorActualBlancas = procesarMejoresJugadas(JugadorBD.GO_FICHA_BLANCA);

			//Procesamos el tablero y obtenemos las mejores jugadas
			for (int x = 0; x < siguienteTableroPanel.getAncho(); x++) {
				for (int y = 0; y < siguienteTableroPanel.getAlto(); y++) {
					// Only empty cells are tried, and each is emptied again after its trials, so
					// every trial sees the current position plus one stone. Each cell costs four
					// full CFG builds; an empty 9×9 board needs 81 × 4 = 324.
					if (siguienteTableroPanel.getCasilla(x, y).getJugador() == JugadorBD.GO_FICHA_VACIA) {

						//Jugamos como blancas
						siguienteTableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_BLANCA);

						//Valor de las blancas
						double valorBlancasConBlancas = procesarMejoresJugadas(JugadorBD.GO_FICHA_BLANCA);
						mapBlancasConBlancas.put(new Punto(x, y), valorBlancasConBlancas);

						//Valor de las negras
						double valorNegrasConBlancas = procesarMejoresJugadas(JugadorBD.GO_FICHA_NEGRA);
						mapNegrasConBlancas.put(new Punto(x, y), valorNegrasConBlancas);

						//Jugamos como negras
						siguienteTableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_NEGRA);

						
						//Valor de las negras
						double valorNegrasConNegras = procesarMejoresJugadas(JugadorBD.GO_FICHA_NEGRA);
						mapNegrasConNegras.put(new Punto(x, y), valorNegrasConNegras);

						//Valor de las blancas
						double valorBlancasConNegras = procesarMejoresJugadas(JugadorBD.GO_FICHA_BLANCA);
						mapBlancasConNegras.put(new Punto(x, y), valorBlancasConNegras);
						
						//Dejamos la jugada en vacía nuevamente
						siguienteTableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_VACIA);
					}
				}
			}

			//Ordenamos cada uno de los mapas
			mapBlancasConBlancas = sortByValue(mapBlancasConBlancas);
			mapNegrasConBlancas = sortByValue(mapNegrasConBlancas);
			mapNegrasConNegras = sortByValue(mapNegrasConNegras);
			mapBlancasConNegras = sortByValue(mapBlancasConNegras);
			
			System.out.println("Blancas tirando blanca: "+mapBlancasConBlancas);
			System.out.println("Negras tirando blanca: "+mapNegrasConBlancas);

			//Mostramos las 3 mejores jugadas
			int numJugadas = 3;
			int i = 0;

			// When white's energy is not below black's, white is not leading. The three points
			// giving white its lowest energy after a white stone are then marked. Otherwise the
			// three points giving black its highest energy after a white stone are marked. Both
			// cases mark white suggestions.
			if (!(valorActualBlancas < valorActualNegras)) {
				//Las de menor energía para las blancas
				for (Map.Entry<Punto, Double> entry: mapBlancasConBlancas.entrySet()) {
					if (i < numJugadas) {
						Punto p = entry.getKey();
						siguienteTableroPanel.getCasilla(p.getX(), p.getY()).setJugador(JugadorBD.GO_FICHA_BLANCA_SIGUIENTE);
					} else {
						break;
					}
					i = i + 1;
				}
			}else{	
				//Las de mayor energía para las negras
				for (Map.Entry<Punto, Double> entry: mapNegrasConBlancas.entrySet()) {
					// Keeps the last three entries of the ascending order. With 10 entries, i = 7,
					// 8 and 9 pass, which are the three highest values.
					if (i >= mapNegrasConBlancas.size() - numJugadas) {
						Punto p = entry.getKey();
						siguienteTableroPanel.getCasilla(p.getX(), p.getY()).setJugador(JugadorBD.GO_FICHA_BLANCA_SIGUIENTE);
					}
					i = i + 1;
				}
			}

			tableroPanel.repaint();
		}
	}

	/**
	 * Compares entries by their values in natural ascending order. The raw types mean each value
	 * must be Comparable with the other, and a null value would throw.
	 */
	static class ValueComparator implements Comparator<Map.Entry> {
	    public int compare(Map.Entry o1, Map.Entry o2) {
			return ((Comparable) o1.getValue()).compareTo(o2.getValue());
	    }
	}

	/**
	 * Returns a new map whose iteration order is ascending by value; the input map is left
	 * unchanged. Collections.sort is stable, so equal values keep the input map's iteration order.
	 */
	public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map) {
	    // 1. Convert Map to List of Map
	    List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(map.entrySet());
	
	    // 2. Sort list with Collections.sort(), provide a custom Comparator
	    Collections.sort(list, new ValueComparator());
	
	    // 3. Loop the sorted list and put it into a new insertion order Map 
	    // LinkedHashMap
	    Map<K, V> result = new LinkedHashMap<K, V>();
	    // LinkedHashMap keeps insertion order, so the sorted list order survives into the result.
	    for (Map.Entry<K, V> entry : list) {
	        result.put(entry.getKey(), entry.getValue());
	     }
	
	    return result;
	}
	
	/**
	 * Computes the same per-color energy as the processing button, but builds W, X and H itself
	 * instead of using the display panels, and works on the suggestion board. It returns the white
	 * total for GO_FICHA_BLANCA and the black total for any other value.
	 */
	public double procesarMejoresJugadas(int colorJugador) {
		//Generamos el tablero numérico
		int [][] tablero = new int[tamanioTablero][tamanioTablero];
		
		//Llenamos el estado del tablero copiando el tablero de mejores próximas jugadas
		for (int x = 0; x < siguienteTableroPanel.getAncho(); x++) {
			for (int y = 0; y < siguienteTableroPanel.getAlto(); y++) {
				// Same transposed read as the main board. Suggestion marks or any other value
				// leave the cell at 0.
				int jugador = (int)siguienteTableroPanel.getCasilla(y, x).getJugador();
				if (jugador == JugadorBD.GO_FICHA_BLANCA) {
					tablero[x][y] = ProcesadorTablero.ETIQUETA_BLANCO;
				} else if (jugador == JugadorBD.GO_FICHA_NEGRA) {
					tablero[x][y] = ProcesadorTablero.ETIQUETA_NEGRO;
				} else if (jugador == JugadorBD.GO_FICHA_VACIA) {
					tablero[x][y] = ProcesadorTablero.ETIQUETA_ESPACIO;
				}
			}
		}

		//Damos tratamiento al tablero
		ProcesadorTablero procesadorTablero = new ProcesadorTablero(tablero, tamanioTablero);
		procesadorTablero.leerGrafo();

		//Generamos la estructura CFG con los resultados
		CFG cfg = CFG.generarCFG(procesadorTablero.getPiedrasCompuestas(), procesadorTablero.getLibertadesEspeciales());
		
		int tamanio = cfg.getNodos().size();
		double valor = 0;

		//Generamos las matrices
		double matrizW[][] = new double[tamanio][tamanio];
		double vectorX[] = new double[tamanio];//Vector de estado 
		double vectorH[] = new double[tamanio];//Vector de campo (libertades)
	
		//Llenamos los valores para w
		for (int x = 0; x < tamanio; x++) {
			for (int y = 0; y < tamanio; y++) {
				valor = 0;
				// The diagonal stays zero, and several edges to the same node add their weights.
				// The lookup compares node ids with list positions, so node ids must match their
				// index in getNodos.
				if (x != y) {
					for (AristaCFG arista : cfg.getNodos().get(x).getAristas()) {
						if (arista.getDestino().getId() == y) {
							valor += arista.getPeso();
						}
					}
				}
				matrizW[x][y] = valor;
			}
		}

		//Llenamos el vector de H (campo)
		for (int x = 0; x < tamanio; x++) {
			NodoCFG nodo = cfg.getNodos().get(x);
			valor = nodo.getLibertades();
			vectorH[x] = valor; 
		}

		//Llenamos el vector de estado
		for (int x = 0; x < tamanio; x++) {
			NodoCFG nodo = cfg.getNodos().get(x);
			// The state is the group size plus VALOR_OJO raised to the eye count, minus one,
			// signed by the node color. With no eyes the power term is 1, so a 3-stone group gives
			// 3 times the color.
			valor = (nodo.getTamanio() + Math.pow(CFG.VALOR_OJO, nodo.getOjos()) - 1)*nodo.getColor();
			vectorX[x] = valor;
		}

		//Calculamos la energía de las piedras
		double valorNegras = 0;
		double valorBlancas = 0;
		for (int x = 0; x < tamanio; x++) {
			valor = 0;
			NodoCFG nodo = cfg.getNodos().get(x);
			for (int y = 0; y < tamanio; y++) {
				valor += -0.5*(vectorX[x]*vectorX[y]*matrizW[x][y]);
			} 
			// The field term uses |x|, so its sign comes only from the liberty count, not from the
			// node's color.
			valor -= vectorH[x]*Math.abs(vectorX[x]);
			if (nodo.getColor() == NodoCFG.COLOR_NEGRO) {
				valorNegras += valor;
			} else {
				valorBlancas += valor;
			}
		}
		
		if (colorJugador == JugadorBD.GO_FICHA_BLANCA) { 
			return valorBlancas;
		} else {
			return valorNegras;
		}
	}
	
	/**
	 * Plays the move at indexJugada and returns true. It returns false once no move can be played,
	 * which is how correrPartida stops.
	 */
	public boolean setSiguienteJugada() {
		boolean next = true;
		try {
			// Enabled first so that the catch below can disable both buttons when the game has
			// ended.
			cargarSiguienteButton.setEnabled(true);
			cargarTodasButton.setEnabled(true);
			
			// With no game, or with indexJugada past the last move, this throws. The catch then
			// ends the run. Any other exception thrown further down also lands there, is printed
			// and leaves indexJugada unchanged.
			SGGoJugada jugada = juego.getJugadas().get(indexJugada);
			
			if (jugada.getX() < 0 || jugada.getY() < 0 || jugada.getX() >= tamanioTablero || jugada.getY() >= tamanioTablero) {
				// Un pase (B[] o B[tt]) cae fuera del tablero: no se coloca piedra.
			} else if (jugada.getColor() == SGGoParser.NEGRO) {
				tableroPanel.getCasilla(jugada.getX(), jugada.getY()).setJugador(JugadorBD.GO_FICHA_NEGRA);
			} else {
				tableroPanel.getCasilla(jugada.getX(), jugada.getY()).setJugador(JugadorBD.GO_FICHA_BLANCA);
			}

			// Captures are removed before processing, so the energies and the history see the
			// board after the move. The opponent's groups go first; the mover's own group is then
			// removed only if it still has no liberty (suicide).
			int colorJugada = (jugada.getColor() == SGGoParser.NEGRO) ? NodoCFG.COLOR_NEGRO : NodoCFG.COLOR_BLANCO;
			// Opponent groups are checked first, so a capture frees the mover's group before the
			// suicide check. Passing the negated color as the opponent relies on the two NodoCFG
			// colors being negatives of each other.
			removerPiedrasCapturadas(-colorJugada);
			removerPiedrasCapturadas(colorJugada);

			tableroPanel.repaint();

			//Procesamos el tablero
			disparaAccionProcesar();

			//Guardamos los resultados en el histórico
			guardarHistorico();

			//generamos el panel con la gráfica
			actualizaGrafica();

			//generamos el panel con las mejores próximas jugadas
			disparaAccionMejoresJugadas();
			
			// Reached only after every step succeeded, so a failure leaves the same move to be
			// tried again.
			indexJugada = indexJugada + 1;
		} catch (Exception e) {
			// A stack trace is printed only when a move was still due; running past the last move
			// is the normal end and prints nothing.
			if (juego != null && indexJugada < juego.getJugadas().size()) {
				e.printStackTrace();
			}
			System.out.println("Termino");
			cargarSiguienteButton.setEnabled(false);
			cargarTodasButton.setEnabled(false);
			next = false;
		}		
		if (juego != null) {
			System.out.println("Jugada "+indexJugada+" / "+juego.getJugadas().size());
		}
		return next;
	}

	/**
	 * Invokes the listeners directly with a null event, which the listeners do not read. This runs
	 * even while the button is disabled in game mode.
	 */
	public void disparaAccionProcesar() { 
		for (ActionListener a : procesarTableroButton.getActionListeners()) {
			a.actionPerformed(null);
		}
	}

	/**
	 * Clears both boards and, through that listener, switches to free-board mode.
	 */
	public void disparaAccionReiniciar() { 
		for (ActionListener a : reiniciarTableroButton.getActionListeners()) {
			a.actionPerformed(null);    
		}  
	}

	public void disparaAccionMejoresJugadas() { 
		for (ActionListener a : mejoresJugadasButton.getActionListeners()) {
			a.actionPerformed(null);    
		}  
	}

	/**
	 * Reads the energies back from the text fields, so they must hold numbers, as the initial
	 * "0.0" and the processing output do. A field with other text would make parseDouble throw.
	 */
	public void guardarHistorico() {
		double valorBlancas = Double.parseDouble(totalBlancasField.getText());
		double valorNegras = Double.parseDouble(totalNegrasField.getText());
		historicoBlancas.add(valorBlancas);
		historicoNegras.add(valorNegras);
		// Uses the same lower-energy rule as the field colors: lower black energy records a black
		// advantage.
		if (valorNegras < valorBlancas) {
			historico.add(GraficaPanel.VENTAJA_NEGRA);
		} else if (valorNegras > valorBlancas) {
			historico.add(GraficaPanel.VENTAJA_BLANCA);
		} else {
			historico.add(GraficaPanel.VENTAJA_EMPATE);
		}
	}

	/**
	 * Rebuilds both charts from the full history lists instead of appending points.
	 */
	public void actualizaGrafica(){
		graficaPanel.removeAll();
		graficaPanel.add(GraficaPanel.generarGrafica(tamanioTablero, tamanioTablero, historico), "wrap, alignx center");

		grafica2Panel.removeAll();
		grafica2Panel.add(GraficaEnergiaPanel.generarGrafica(tamanioTablero, tamanioTablero, historicoBlancas, historicoNegras), "wrap, alignx center");
	}

	/**
	 * Saves only the first chart. graficaPanel must hold a chart at that moment, because
	 * reiniciarTodo and both menu toggles empty it.
	 */
	public void guardarGraficas() throws IOException {
		((ChartPanel)graficaPanel.getComponent(0)).doSaveAs();
	}

	/**
	 * Resets the move index, both boards and all three history lists, and empties the chart panels
	 * until the next actualizaGrafica.
	 */
	public void reiniciarTodo() {
		indexJugada = 0;
		//Limpiamos paneles
		disparaAccionReiniciar();
		//Reiniciamos puntos de la gráfica
		historico.clear();
		historicoBlancas.clear();
		historicoNegras.clear();
		//Limpiamos gráfica
		graficaPanel.removeAll();
		grafica2Panel.removeAll();
	}

	/**
	 * Free-board mode: the board and the analysis buttons are enabled, the game step buttons are
	 * disabled, and the charts are cleared.
	 */
	public void habilitarMenuTablero() {
		tableroPanel.setEnabled(true);
		
		procesarTableroButton.setEnabled(true);
		mejoresJugadasButton.setEnabled(true);
		
		cargarSiguienteButton.setEnabled(false);
		cargarTodasButton.setEnabled(false);
		reiniciarPartidaButton.setEnabled(false);
		
		graficaPanel.removeAll();
		grafica2Panel.removeAll();
	}

	/**
	 * Game mode, the inverse of habilitarMenuTablero; the board is locked so only replayed moves
	 * change it.
	 */
	public void habilitarMenuPartida() {
		tableroPanel.setEnabled(false);
		
		procesarTableroButton.setEnabled(false);
		mejoresJugadasButton.setEnabled(false);
		
		cargarSiguienteButton.setEnabled(true);
		cargarTodasButton.setEnabled(true);
		reiniciarPartidaButton.setEnabled(true);
		
		graficaPanel.removeAll();
		grafica2Panel.removeAll();
	}
	
	/**
	 * Rebuilds the CFG from the main board and empties every stone of each group of the given
	 * color (a NodoCFG color code) with no liberties. The board is not repainted here;
	 * setSiguienteJugada repaints after both calls.
	 */
	public void removerPiedrasCapturadas(int color) {
		//Generamos el tablero numérico
		int [][] tablero = new int[tamanioTablero][tamanioTablero];
		for (int x = 0; x < tableroPanel.getAncho(); x++) {
			for (int y = 0; y < tableroPanel.getAlto(); y++) {
				int jugador = (int)tableroPanel.getCasilla(y, x).getJugador();
				if (jugador == JugadorBD.GO_FICHA_BLANCA) {
					tablero[x][y] = ProcesadorTablero.ETIQUETA_BLANCO;
				} else if (jugador == JugadorBD.GO_FICHA_NEGRA) {
					tablero[x][y] = ProcesadorTablero.ETIQUETA_NEGRO;
				} else if (jugador == JugadorBD.GO_FICHA_VACIA) {
					tablero[x][y] = ProcesadorTablero.ETIQUETA_ESPACIO;
				}
			}
		}

		//Damos tratamiento al tablero
		ProcesadorTablero procesadorTablero = new ProcesadorTablero(tablero, tamanioTablero);
		procesadorTablero.leerGrafo();

		//Generamos la estructura CFG con los resultados
		CFG cfg = CFG.generarCFG(procesadorTablero.getPiedrasCompuestas(), procesadorTablero.getLibertadesEspeciales());
		
		//Actualizamos las capturas
		for (NodoCFG nodo: cfg.getNodos()) {
			// Only the groups of the given color (NodoCFG.COLOR_*) with zero liberties are emptied.
			if (nodo.getLibertades() == 0 && nodo.getColor() == color) {
				// Points are written back with getCasilla(getX, getY), taken from the CFG's own
				// stone locations.
				for (Punto punto: nodo.getUbicacionPiedras()) {
					tableroPanel.getCasilla(punto.getX(), punto.getY()).setJugador(JugadorBD.GO_FICHA_VACIA);
				}
			}
		}
	}
}
