/*
 * Builds a Swing window for studying Go positions. A board is filled by hand, filled at random, or
 * filled move by move from an SGF game file. The board is then turned into a common-fate graph
 * whose nodes carry an Ising-style energy. Each processing pass copies the board cells into an int
 * grid, feeds it to ProcesadorTablero and CFG.generarCFG, fills the weight, vector and field
 * panels, and sums the node energies per color into two text fields. Replaying a move chains stone
 * placement, capture removal, processing, history recording, chart rebuilding and a best-move
 * search, in that order, because each step reads what the previous one wrote.
 */
package cs.cinvestav;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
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

/**
 * Main frame. The loaded game, the move index, the three history lists and the board panels are
 * fields shared by all inner listener classes and public helpers, so a handler that changes a
 * board changes what the next analysis reads.
 */
public class CFGGUI extends JFrame{  
    
    private static final long serialVersionUID = 6894691907382106166L;

    /**
     * Side length used for every board, panel and int grid; boards are built square, with this
     * value as both width and height.
     */
    private int tamanioTablero;
    
    /**
     * A single chooser instance is kept, so repeated opens start in the directory used last.
     */
    final JFileChooser fc = new JFileChooser();
    
    private JButton cargarTableroButton;
    private JButton generarTableroButton;
    private JButton procesarTableroButton;
    private JButton reiniciarTableroButton;
    private JButton cargarSiguienteButton;
    private JButton cargarTodasButton;
    private JButton mejoresJugadasButton;
    private JButton reiniciarPartidaButton;
        
    private JPanel contentPanel = (JPanel)getContentPane();
    
    private JPanel goPanel;
    /**
     * Board edited by the user or filled by replay; every analysis except the best-move search
     * reads it.
     */
    private Tablero tableroPanel;
    private JPanel menuTableroPanel;
    private JPanel menuPartidaPanel;
    private JPanel infoPartidaPanel;
    private JPanel grafoPanel;
    private JPanel wPanel;    
    private JPanel graficaPanel;
    private JPanel grafica2Panel;
    private JPanel jugadasPanel;
    /**
     * Copy of the test board on which best-move trials are made and suggestions are marked;
     * procesarMejoresJugadas analyses this board, not the test board.
     */
    private Tablero siguienteTableroPanel;
    
    private CFGPanel cfgPanel;
    private IsingPanel isingPanel;
    private VectorPanel vectorPanel;
    private VectorLibPanel vectorLibPanel;
    private JPanel energiaPanel;
    private JTextField totalBlancasField;
    private JTextField totalNegrasField;
    private JTabbedPane tabPanel;
    
    /**
     * Relative weights, not percentages: a random cell is white, black or empty with probability
     * weight over the sum of all three, so 20/20/60 gives 20%, 20% and 60%. They are public and
     * mutable, and each generation reads their current values.
     */
    public static int PROPORCION_BLANCAS = 20;
    public static int PROPORCION_NEGRAS = 20;
    public static int PROPORCION_VACIOS = 60;
        
    /**
     * Game loaded from an SGF file; it stays null until a load succeeds and is replaced only by a
     * load that has at least one move.
     */
    private SGGoJuego juego = null;
    /**
     * Index of the next move of juego to place; reiniciarTodo zeroes it, and it advances only
     * after a move and all its follow-up steps finish without an exception.
     */
    private int indexJugada = 0;
    /**
     * One advantage code per replayed move (GraficaPanel.VENTAJA_*), appended by guardarHistorico;
     * the same list object is handed to the chart builder each time the chart is rebuilt.
     */
    private ArrayList<Integer> historico = new ArrayList<Integer>();
    /**
     * White and black energy totals per replayed move, kept in step with historico: all three
     * lists get one entry per guardarHistorico call and are cleared together.
     */
    private ArrayList<Double> historicoBlancas = new ArrayList<Double>();
    private ArrayList<Double> historicoNegras = new ArrayList<Double>();
    
    
    /**
     * Builds every panel for a square board of the given side, lays out six tabs and shows the
     * frame; the window starts in board-editing mode, with the replay buttons disabled.
     */
    public CFGGUI (int tamanioTablero) {
        this.tamanioTablero = tamanioTablero;        
        
        tabPanel = new JTabbedPane();        
        
        goPanel = new JPanel();
        goPanel.setLayout(new MigLayout());        
        
        tableroPanel = new Tablero(tamanioTablero, tamanioTablero, Tablero.JUEGO_GO);
        tableroPanel.setBorder(BorderFactory.createTitledBorder("Tablero de pruebas"));
              
        menuTableroPanel = new JPanel();
        menuTableroPanel.setLayout(new MigLayout());               
        
        cargarTableroButton = new JButton("Cargar partida", new ImageIcon("images/open16.gif"));
        cargarTableroButton.addActionListener(new ClickOnCargarTableroButton());
        
        cargarSiguienteButton = new JButton("Cargar siguiente jugada", new ImageIcon("images/forward16.gif"));
        cargarSiguienteButton.addActionListener(new ClickOnCargarSiguienteButton());
        
        cargarTodasButton = new JButton("Cargar todas las jugadas", new ImageIcon("images/fastforward16.gif"));
                
        generarTableroButton = new JButton("Generar tablero");
        generarTableroButton.addActionListener(new ClickOnGenerarTableroButton());
        
        procesarTableroButton = new JButton("Procesar tablero");
        procesarTableroButton.addActionListener(new ClickOnProcesarTableroButton());
        
        reiniciarTableroButton = new JButton("Reiniciar tablero");
        reiniciarTableroButton.addActionListener(new ClickOnReiniciarTableroButton());        
        
        reiniciarPartidaButton = new JButton("Reiniciar partida", new ImageIcon("images/redo16.gif"));
        reiniciarPartidaButton.addActionListener(new ClickOnReiniciarPartidaButton());
        
        mejoresJugadasButton = new JButton("Obtener mejores jugadas");
        mejoresJugadasButton.addActionListener(new ClickOnMejoresJugadasButton());
        
        menuTableroPanel = new JPanel();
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
        menuPartidaPanel.add(reiniciarPartidaButton, "wrap, grow");        
        
        infoPartidaPanel = new JPanel();
        infoPartidaPanel.setLayout(new MigLayout());
        infoPartidaPanel.setBorder(BorderFactory.createTitledBorder("Información de la partida"));
        
        // MigLayout cells: the board spans three rows in column 0, and the board menu, the game
        // menu and the game info stack down column 1.
        goPanel.add(tableroPanel, "cell 0 0, span 0 3, aligny top");
        goPanel.add(menuTableroPanel, "cell 1 0, aligny top, grow"); 
        goPanel.add(menuPartidaPanel, "cell 1 1, aligny top, grow");
        goPanel.add(infoPartidaPanel, "cell 1 2, aligny top, grow");
        
        grafoPanel = new JPanel();
        grafoPanel.setLayout(new MigLayout("fillx"));
        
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
        // The charts are created from the history lists, which are empty at this point;
        // actualizaGrafica replaces them after each replayed move.
        graficaPanel.add(GraficaPanel.generarGrafica(tamanioTablero, tamanioTablero, historico), "wrap, alignx center");
        
        grafica2Panel = new JPanel();
        grafica2Panel.setLayout(new MigLayout("fillx"));
        grafica2Panel.add(GraficaEnergiaPanel.generarGrafica(tamanioTablero, tamanioTablero, historicoBlancas, historicoNegras), "wrap, alignx center");
        
        jugadasPanel = new JPanel();
        jugadasPanel.setLayout(new MigLayout("fillx"));
        siguienteTableroPanel = new Tablero(tamanioTablero, tamanioTablero, Tablero.JUEGO_GO);
        siguienteTableroPanel.setBorder(BorderFactory.createTitledBorder("Mejores siguientes jugadas"));
        siguienteTableroPanel.setEnabled(false);        
        jugadasPanel.add(siguienteTableroPanel, "wrap, alignx center");
        
        tabPanel.addTab("Tablero", null, goPanel,"Tablero de pruebas");
        // Mnemonic indexes follow the order in which the tabs are added, so keys 1 to 6 select the
        // tabs in turn; inserting a tab means renumbering these calls.
        tabPanel.setMnemonicAt(0, KeyEvent.VK_1);
        
        tabPanel.addTab("CFG", null, grafoPanel,"Grafo de destino común");
        tabPanel.setMnemonicAt(1, KeyEvent.VK_2);
        
        tabPanel.addTab("Ising", null, wPanel,"Modelo de ising");
        tabPanel.setMnemonicAt(2, KeyEvent.VK_3);
        
        tabPanel.addTab("Jugadas", null, jugadasPanel, "Mejores próximas jugadas");
        tabPanel.setMnemonicAt(3, KeyEvent.VK_4);
        
        tabPanel.addTab("Gráfica", null, graficaPanel, "Gráfica del desarrollo de juego");
        tabPanel.setMnemonicAt(4, KeyEvent.VK_5);
        
        tabPanel.addTab("Gráfica 2", null, grafica2Panel, "Gráfica de energías del juego");
        tabPanel.setMnemonicAt(5, KeyEvent.VK_6);
        
        // The tabbed pane replaces the original content pane, so contentPanel still points to the
        // pane it held before and is not what is shown.
        setContentPane(tabPanel);
        pack(); 
        setTitle("CFG Extendido");
        setVisible(true);
        setResizable(false);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        // This runs after the frame is visible, and it also empties the two chart panels that were
        // just filled above.
        habilitarMenuTablero();
    }

    public int getTamanioTablero() {
        return tamanioTablero;
    }

    /**
     * Only the stored size changes: the panels built in the constructor keep their size, while int
     * grids allocated later use the new value.
     */
    public void setTamanioTablero(int tamanioTablero) {
        this.tamanioTablero = tamanioTablero;
    }
    
    /**
     * Advances the replay by one move.
     */
    private class ClickOnCargarSiguienteButton implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            setSiguienteJugada();            
        }        
    }
    
    /**
     * Opens an SGF file chosen by the user. If the result has moves, it resets all state, shows
     * the game details and places the first move.
     */
    private class ClickOnCargarTableroButton implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            int returnVal = fc.showOpenDialog(CFGGUI.this);
            
            // Cancelling or closing the dialog does nothing.
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File tableroGoFile = fc.getSelectedFile();
                
                SGGoJuego juegoLeido = SGGoParser.getJuegoGo(tableroGoFile.getPath());
                
                // A null or move-less game only shows the error; the loaded game, the board, the
                // history and the menu mode are left as they were.
                if (juegoLeido == null || juegoLeido.getJugadas().size() == 0) {
                    infoPartidaPanel.removeAll();
                    JLabel errorFormato = new JLabel("<html>Formato de juego incorrecto <br>(debe estar en SGF)<html>");
                    errorFormato.setForeground(Color.RED);
                    infoPartidaPanel.add(errorFormato, "wrap");  
                    infoPartidaPanel.revalidate();
                    infoPartidaPanel.repaint();
                } else {                
                    // reiniciarTodo must come before habilitarMenuPartida. The reset it triggers
                    // runs the board-reset listener, which switches to board-editing mode, and the
                    // later call switches back to replay mode.
                    juego = juegoLeido;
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
                    // Any winner code other than NEGRO or BLANCO is shown as a draw.
                    String ganador = "Empate";

                    if (juego.getGanador() == SGGoParser.NEGRO) {
                        ganador = "Negro";
                    } else if (juego.getGanador() == SGGoParser.BLANCO) {
                        ganador = "Blanco";
                    }

                    infoPartidaPanel.add(new JLabel("<html><i>" + ganador + "</i></html>"), "wrap");
                    
                    // Places the first move right away, so after a successful load indexJugada is
                    // 1 and the panels show the position after that move.
                    setSiguienteJugada();      
                }
            }
        }        
    }
    
    /**
     * Fills the test board at random and empties the best-moves board.
     */
    private class ClickOnGenerarTableroButton implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            habilitarMenuTablero();
            
            for (int x = 0; x < tableroPanel.getAncho(); x++) {
                for (int y = 0; y < tableroPanel.getAlto(); y++) {
                    // A new Random is made for each cell, and the draw falls in [0, sum of the
                    // three weights). With 20/20/60 the range is 0 to 99: 0..19 gives white,
                    // 20..39 black and 40..99 empty, so a draw of 25 places a black stone.
                    int numeroAleatorio = new Random().nextInt((PROPORCION_BLANCAS + PROPORCION_NEGRAS + PROPORCION_VACIOS));
                    
                    if (numeroAleatorio >= 0 && numeroAleatorio < PROPORCION_BLANCAS) {                        
                        tableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_BLANCA);
                    } else if (numeroAleatorio >= PROPORCION_BLANCAS && numeroAleatorio < (PROPORCION_BLANCAS + PROPORCION_NEGRAS)) {                        
                        tableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_NEGRA);
                    } else {                        
                        tableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_VACIA);
                    }
                    
                    // Only the test board is repainted below; this board is not repainted here.
                    siguienteTableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_VACIA);
                }
            }                        
            
            tableroPanel.repaint();
        }        
    }
    
    /**
     * Empties both boards and returns to board-editing mode; reiniciarTodo reaches this listener
     * through disparaAccionReiniciar.
     */
    private class ClickOnReiniciarTableroButton implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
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
    
    /**
     * Analyses the test board, then shows the graph, the Ising panels and the energy totals.
     * disparaAccionProcesar also runs it directly with a null event, even while its button is
     * disabled in replay mode.
     */
    private class ClickOnProcesarTableroButton implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Grid cell tablero[x][y] is taken from board cell (y, x), so the grid's first index
            // is the cell's second coordinate. A cell holding none of the three plain stone values
            // stays 0, the Java default for int arrays.
            int[][] tablero = new int[tamanioTablero][tamanioTablero];
            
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
                  
            // leerGrafo must run before the getters, which return the compound stones and special
            // liberties it found.
            ProcesadorTablero procesadorTablero = new ProcesadorTablero(tablero, tamanioTablero);
            procesadorTablero.leerGrafo();     
            
            cfgPanel.setPiedrasCompuestas(procesadorTablero.getPiedrasCompuestas());
            cfgPanel.setLibertadesEspeciales(procesadorTablero.getLibertadesEspeciales());
            cfgPanel.repaint();
            
            System.out.println("Piedras "+procesadorTablero.getPiedrasCompuestas().size());
            // The weight, vector and field panels are refreshed from this CFG before the energy
            // loop, which reads node values back from them by the same index.
            CFG cfg = CFG.generarCFG(procesadorTablero.getPiedrasCompuestas(), procesadorTablero.getLibertadesEspeciales());
            int tamanio = cfg.getNodos().size();
            double valor = 0.0;
            isingPanel.actualizar(cfg);
            vectorPanel.actualizar(cfg);
            vectorLibPanel.actualizar(cfg);
            isingPanel.setVisible(true);
            vectorPanel.setVisible(true);
            vectorLibPanel.setVisible(true);
            
               System.out.println("------------------------------------");
               
               // The per-color totals are floats, so the double node energies lose precision as
               // they are added.
               float valor_negras = 0;
               float valor_blancas = 0;
                            
                for (int x = 0; x < tamanio; x++) {
                    valor = 0.0;
                    NodoCFG nodo = cfg.getNodos().get(x);
                    
                    for (int y = 0; y < tamanio; y++) {
                        // Node energy E_x = -0.5 * sum over y of X_x * X_y * W_xy - H_x * |X_x|,
                        // where X is the vector panel, W the weight matrix and H the field panel.
                        // Example: two nodes with X of 3 and -2, a weight of 1 between them, W_00
                        // of 0 and H_0 of 2 give E_0 = -0.5 * (3 * -2 * 1) - 2 * 3 = 3 - 6 = -3.
                        valor += (-0.5) * (vectorPanel.getValor(x) * vectorPanel.getValor(y) * isingPanel.getValor(x, y));                        
                    }
                    
                    valor -= vectorLibPanel.getValor(x) * Math.abs(vectorPanel.getValor(x));
                    System.out.println("Energía nodo "+(x+1)+" "+valor);
                    
                    // Any node whose color is not COLOR_NEGRO is counted as white.
                    if(nodo.getColor() == NodoCFG.COLOR_NEGRO){
                       valor_negras += valor;
                    } else {
                      valor_blancas += valor; 
                    }
                }
                
                totalBlancasField.setText(String.valueOf(valor_blancas));
                totalNegrasField.setText(String.valueOf(valor_negras));
                
               // The lower total is shown green and the higher red, with both yellow when equal.
               // guardarHistorico reads these same texts back and records the lower side as having
               // the advantage.
               if(valor_negras < valor_blancas){
                   totalNegrasField.setBackground(Color.GREEN);
                   totalNegrasField.setForeground(Color.BLACK);
                   
                   totalBlancasField.setBackground(Color.RED);  
                   totalBlancasField.setForeground(Color.WHITE);
               }else if(valor_negras > valor_blancas ){
                   totalNegrasField.setBackground(Color.RED);
                   totalNegrasField.setForeground(Color.WHITE);
                   totalBlancasField.setBackground(Color.GREEN);  
                   totalBlancasField.setForeground(Color.BLACK);
               }else if(valor_negras == valor_blancas){
                   totalNegrasField.setBackground(Color.YELLOW);
                   totalNegrasField.setForeground(Color.BLACK);
                   totalBlancasField.setBackground(Color.YELLOW);  
                   totalBlancasField.setForeground(Color.BLACK);
               }            
                // Resizes the frame to fit the refreshed panels.
                pack();
        }
    }
    
    /**
     * Restarts the loaded game from its first move and stays in replay mode.
     */
    private class ClickOnReiniciarPartidaButton implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {            
            reiniciarTodo();
            habilitarMenuPartida();
                
            setSiguienteJugada();
        }        
    }
    
    /**
     * Suggests up to three white moves on the best-moves board. Every empty cell is tried with a
     * white stone and then with a black stone. Each trial rebuilds the CFG and the energies
     * through procesarMejoresJugadas, so a board with k empty cells costs 4k + 2 full analyses.
     */
    private class ClickOnMejoresJugadasButton implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            
            // Copies every cell of the test board, which also wipes the markers left by an earlier
            // run.
            for (int x = 0; x < tableroPanel.getAncho(); x++) {
                for (int y = 0; y < tableroPanel.getAlto(); y++) {
                    siguienteTableroPanel.getCasilla(x, y).setJugador(tableroPanel.getCasilla(x, y).getJugador());
                }
            }
            
            // Keyed by the tried cell: the first color in each name is the one whose total energy
            // is stored, and the second is the color of the stone tried.
            Map<Punto, Double> mapBlancasConBlancas = new HashMap<Punto, Double>();
            Map<Punto, Double> mapNegrasConBlancas = new HashMap<Punto, Double>();
            Map<Punto, Double> mapNegrasConNegras = new HashMap<Punto, Double>();
            Map<Punto, Double> mapBlancasConNegras = new HashMap<Punto, Double>();
                              
            // Totals for the position as it stands, used below to decide which map the suggestions
            // come from.
            double valorActualNegras = procesarMejoresJugadas(JugadorBD.GO_FICHA_NEGRA);           
            double valorActualBlancas = procesarMejoresJugadas(JugadorBD.GO_FICHA_BLANCA);
            
            
            for (int x = 0; x < siguienteTableroPanel.getAncho(); x++) {
                for (int y = 0; y < siguienteTableroPanel.getAlto(); y++) {
                    // Only empty cells are tried. Each is set white and measured for both colors,
                    // then set black and measured again, then restored to empty so that later
                    // trials see the original position.
                    if (siguienteTableroPanel.getCasilla(x, y).getJugador() == JugadorBD.GO_FICHA_VACIA) {                                                
                        siguienteTableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_BLANCA);                                                   
                        
                        double valorBlancasConBlancas = procesarMejoresJugadas(JugadorBD.GO_FICHA_BLANCA);
                        mapBlancasConBlancas.put(new Punto(x, y), valorBlancasConBlancas);
                        
                        double valorNegrasConBlancas = procesarMejoresJugadas(JugadorBD.GO_FICHA_NEGRA);
                        mapNegrasConBlancas.put(new Punto(x, y), valorNegrasConBlancas);
                        
                        siguienteTableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_NEGRA);                                                   
                        
                        double valorNegrasConNegras = procesarMejoresJugadas(JugadorBD.GO_FICHA_NEGRA);
                        mapNegrasConNegras.put(new Punto(x, y), valorNegrasConNegras);
                        
                        double valorBlancasConNegras = procesarMejoresJugadas(JugadorBD.GO_FICHA_BLANCA);
                        mapBlancasConNegras.put(new Punto(x, y), valorBlancasConNegras);                        
                        
                        siguienteTableroPanel.getCasilla(x, y).setJugador(JugadorBD.GO_FICHA_VACIA);                        
                    }
                }
            }                        
            
            // Sorted by ascending energy, so the first entry holds the lowest total.
            mapBlancasConBlancas = sortByValue(mapBlancasConBlancas);
            mapNegrasConBlancas = sortByValue(mapNegrasConBlancas);
            
            mapNegrasConNegras = sortByValue(mapNegrasConNegras);
            mapBlancasConNegras = sortByValue(mapBlancasConNegras);
            
            System.out.println("Blancas tirando blanca: "+mapBlancasConBlancas);
            System.out.println("Negras tirando blanca: "+mapNegrasConBlancas);
            
            // With three entries or fewer, both branches below mark every entry.
            int numJugadas = 3;
            int i = 0;                        
            
            // When white's current total is not below black's, the cells whose white stone gives
            // white the three lowest totals are marked. Otherwise the marked cells are those whose
            // white stone gives black the three highest totals.
            if (!(valorActualBlancas < valorActualNegras)) {
                for (Map.Entry<Punto, Double> entry : mapBlancasConBlancas.entrySet()) {
                    if (i < numJugadas) {
                        Punto p = entry.getKey();                    
                        siguienteTableroPanel.getCasilla(p.getX(), p.getY()).setJugador(JugadorBD.GO_FICHA_BLANCA_SIGUIENTE);                                        
                        i++;
                    } else {
                        break;
                    }
                }                      
            } else {
                // Las tres últimas entradas del mapa ordenado
                for (Map.Entry<Punto, Double> entry : mapNegrasConBlancas.entrySet()) {
                    // i counts every entry. With 10 entries and numJugadas 3, only positions 7, 8
                    // and 9 pass i >= 7, which are the three highest values.
                    if (i >= mapNegrasConBlancas.size() - numJugadas) {
                        Punto p = entry.getKey();                    
                        siguienteTableroPanel.getCasilla(p.getX(), p.getY()).setJugador(JugadorBD.GO_FICHA_BLANCA_SIGUIENTE);                                        
                    }
                    i++;
                }
            }
            
            tableroPanel.repaint();               
        }        
    }
    
    /**
     * Returns a new map whose iteration order is the entries of map sorted by ascending value; the
     * source map is not changed. Collections.sort is stable, so equal values keep the source map's
     * iteration order, which for a HashMap is unspecified.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map) {
        List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        Map<K, V> result = new LinkedHashMap<K, V>();
        for (Map.Entry<K, V> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
    
    /**
     * Returns one color's energy total for the position on the best-moves board. It builds the
     * CFG, derives W, X and H directly from the nodes rather than from the panels, and sums node
     * energies as the processing listener does. Any colorJugador other than GO_FICHA_BLANCA
     * returns black's total. The panels are left untouched, so the search can call this many
     * times.
     */
    public double procesarMejoresJugadas (int colorJugador) {
        int[][] tablero = new int[tamanioTablero][tamanioTablero];
            
        for (int x = 0; x < siguienteTableroPanel.getAncho(); x++) {
            for (int y = 0; y < siguienteTableroPanel.getAlto(); y++) {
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
        
        ProcesadorTablero procesadorTablero = new ProcesadorTablero(tablero, tamanioTablero);
        procesadorTablero.leerGrafo();
        
        CFG cfg = CFG.generarCFG(procesadorTablero.getPiedrasCompuestas(), procesadorTablero.getLibertadesEspeciales());
        int tamanio = cfg.getNodos().size();
        // The arrays are indexed by position in cfg.getNodos(). An edge weight lands in matrizW
        // only when its destination id equals a list position.
        double[][] matrizW = new double[tamanio][tamanio];
        double[] vectorX = new double[tamanio];
        double[] vectorH = new double[tamanio];
        
        for (int x = 0; x < tamanio; x++) {
            for (int y = 0; y < tamanio; y++) {
                double valor = 0.0;
            
                // The diagonal stays 0, and several edges from x to the same destination add their
                // weights together.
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
        
        // The field of each node is its liberty count.
        for (int x = 0; x < tamanio; x++) {            
            NodoCFG nodo = cfg.getNodos().get(x);
            double valor = nodo.getLibertades();                
            vectorH[x] = valor;            
        }                        
        
        for(int x = 0; x < tamanio; x++){
            NodoCFG nodo = cfg.getNodos().get(x);
            // X = (stones + VALOR_OJO^eyes - 1) * color. With no eyes the power is 1, so a 3-stone
            // node gets 3 times its color value; each eye multiplies the power term by VALOR_OJO.
            double valor = (nodo.getTamanio() + Math.pow(CFG.VALOR_OJO, nodo.getOjos()) - 1) * nodo.getColor();
            
            vectorX[x] = valor;
        }
        
        double valorNegras = 0.0;
        double valorBlancas = 0.0;
        
        // Same energy sum as the processing listener, but accumulated in doubles.
        for (int x = 0; x < tamanio; x++) {
            double valor = 0.0;
            NodoCFG nodo = cfg.getNodos().get(x);
            
            for (int y = 0; y < tamanio; y++) {
                valor += (-0.5) * (vectorX[x] * vectorX[y] * matrizW[x][y]);                        
            }                       
                
            valor -= vectorH[x] * Math.abs(vectorX[x]);
            
            if (nodo.getColor() == NodoCFG.COLOR_NEGRO){			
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
     * Places the move at indexJugada on the test board and runs every follow-up step. Any
     * exception from these steps is caught: the step ends, the replay buttons are disabled and
     * indexJugada is not advanced.
     */
    public void setSiguienteJugada() {
        try {
            cargarSiguienteButton.setEnabled(true);
            cargarTodasButton.setEnabled(true);
            // List.get throws once indexJugada reaches the move count, which is how the end of the
            // game is detected.
            SGGoJugada jugada = juego.getJugadas().get(indexJugada);

            if (jugada.getColor() == SGGoParser.NEGRO) {
                tableroPanel.getCasilla(jugada.getX(), jugada.getY()).setJugador(JugadorBD.GO_FICHA_NEGRA);
            } else {
                tableroPanel.getCasilla(jugada.getX(), jugada.getY()).setJugador(JugadorBD.GO_FICHA_BLANCA);
            }

            // Capture removal runs right after placing and before processing, so the analysis sees
            // the board without dead groups.
            removerPiedrasCapturadas();
            tableroPanel.repaint();

            // Processing writes the energy totals that guardarHistorico parses next, so these two
            // calls must stay in this order.
            disparaAccionProcesar();

            guardarHistorico();
            
            actualizaGrafica();
            
            disparaAccionMejoresJugadas();

            // Advanced last, so a failure in any step above leaves the index on the same move.
            indexJugada++;
        } catch (Exception e) {
            System.out.println("Termino");

            cargarSiguienteButton.setEnabled(false);
            cargarTodasButton.setEnabled(false);
        }

        // Runs after both success and failure and reads juego, so a game must be loaded.
        System.out.println("Jugada " + indexJugada + " / " + juego.getJugadas().size());
    }
    
    /**
     * Runs the processing listener directly with a null event; calling listeners this way does not
     * check whether the button is enabled.
     */
    public void disparaAccionProcesar() {
        for (ActionListener a : procesarTableroButton.getActionListeners()){
            a.actionPerformed(null);
        }       
    }
    
    /**
     * Same direct call for the board-reset listener, which also switches to board-editing mode.
     */
    public void disparaAccionReiniciar() {
        for (ActionListener a : reiniciarTableroButton.getActionListeners()){
            a.actionPerformed(null);
        }       
    }
    
    public void disparaAccionMejoresJugadas() {
        for (ActionListener a : mejoresJugadasButton.getActionListeners()){
            a.actionPerformed(null);
        }       
    }
    
    /**
     * Reads the energy totals from the text fields, so it must follow a processing pass. Text that
     * is not a number makes parseDouble throw, and setSiguienteJugada catches that.
     */
    public void guardarHistorico() {
        double valorBlancas = Double.parseDouble(totalBlancasField.getText());
        double valorNegras = Double.parseDouble(totalNegrasField.getText());
        historicoBlancas.add(valorBlancas);
        historicoNegras.add(valorNegras);
        
        // A lower black total is recorded as a black advantage, matching the green highlight set
        // by the processing listener.
        if (valorNegras < valorBlancas) {
            historico.add(GraficaPanel.VENTAJA_NEGRA);
        } else if (valorNegras > valorBlancas) {
            historico.add(GraficaPanel.VENTAJA_BLANCA);
        } else {
            historico.add(GraficaPanel.VENTAJA_EMPATE);
        }
    }
    
    /**
     * Replaces both charts with new ones built from the current history lists.
     */
    public void actualizaGrafica() {
        graficaPanel.removeAll();
        graficaPanel.add(GraficaPanel.generarGrafica(tamanioTablero, tamanioTablero, historico), "wrap, alignx center");
        
        grafica2Panel.removeAll();
        grafica2Panel.add(GraficaEnergiaPanel.generarGrafica(tamanioTablero, tamanioTablero, historicoBlancas, historicoNegras), "wrap, alignx center");
    }
    
    /**
     * Returns to move 0 with empty boards, histories and charts; the loaded game itself is kept.
     */
    public void reiniciarTodo() {
        indexJugada = 0;
            
        // This also switches to board-editing mode, so callers that stay in replay mode call
        // habilitarMenuPartida afterwards.
        disparaAccionReiniciar();
            
        historico.clear();
        historicoBlancas.clear();
        historicoNegras.clear();            
        graficaPanel.removeAll();
        grafica2Panel.removeAll();
    }
    
    /**
     * Board-editing mode: the test board and its analysis buttons are enabled and the replay
     * buttons disabled. Both charts are cleared.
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
     * Replay mode, the inverse of habilitarMenuTablero; the charts are cleared here too.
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
     * Rebuilds the CFG from the test board, using the same transposed grid copy as processing, and
     * empties the stones of every node that has no liberties.
     */
    public void removerPiedrasCapturadas() {
        int[][] tablero = new int[tamanioTablero][tamanioTablero];
            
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

        ProcesadorTablero procesadorTablero = new ProcesadorTablero(tablero, tamanioTablero);
        procesadorTablero.leerGrafo();

        CFG cfg = CFG.generarCFG(procesadorTablero.getPiedrasCompuestas(), procesadorTablero.getLibertadesEspeciales());

        for (NodoCFG nodo : cfg.getNodos()) {
            // Nodes of either color are checked in one pass, in node-list order, and each node
            // with zero liberties is removed whole.
            if (nodo.getLibertades() == 0) {
                for (Punto punto : nodo.getUbicacionPiedras()) {
                    tableroPanel.getCasilla(punto.getX(), punto.getY()).setJugador(JugadorBD.GO_FICHA_VACIA);
                }
            }
        }
    }
}
