/*
 * Summarises an advantage history (1 for white, -1 for black per move) as a horizontal stacked bar
 * chart. createDataset counts each side's advantages into buckets, and generarGrafica renders them
 * in a titled ChartPanel sized to the board. Black counts are stored negated so its bars extend
 * the opposite way from white's.
 */
package cs.cinvestav;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DefaultKeyedValues2DDataset;
import org.jfree.data.general.KeyedValues2DDataset;

public class GraficaPanel { 
	
	 public static int VENTAJA_BLANCA = 1;
	 public static int VENTAJA_EMPATE = 0;
	 public static int VENTAJA_NEGRA = -1;
	 
    /**
     * Creates the dataset from the advantage history.
     * @return the dataset.
     */
    public static KeyedValues2DDataset createDataset(int ancho,int alto, ArrayList<Integer> historico) {
        
        DefaultKeyedValues2DDataset data = new DefaultKeyedValues2DDataset();
        
        // Cuenta acumulativa total de piezas
		double cuentaBlancas = 0;
		double cuentaNegras = 0;

		// Long games are grouped: when the history exceeds a third of the board cells (integer
		// division, so 27 on a 9x9 board), each bar covers up to three moves instead of one.
		int mod = 1;
		if(historico.size() > (ancho * alto) / 3){
			mod = 3;
		}
		
		// Recorremos el historico
		for(int i = 0; i < historico.size(); i++){
			if(historico.get(i) == VENTAJA_BLANCA){				
				cuentaBlancas++;
			}if(historico.get(i) == VENTAJA_NEGRA){				
				cuentaNegras++;
			}
			// A bar is emitted and the counters reset whenever i is a multiple of mod. With mod 3,
			// the first bar holds only move 1, the next holds moves 2 to 4 under the label "4",
			// and moves after the last multiple of 3 are not emitted.
			if(i%mod == 0){
				data.addValue(cuentaBlancas, "Blanco", (i+1) + "");
				data.addValue(-cuentaNegras, "Negro", (i+1) + "");
				cuentaBlancas = 0;
				cuentaNegras = 0;
			}
		}
		
		return data;
        
    }

    /**
     * Creates a chart.
     * 
     * @return A chart panel.
     */
    public static ChartPanel generarGrafica(int ancho, int alto, ArrayList<Integer> historico) {
    	
    	// Datos
    	CategoryDataset dataset = createDataset(ancho,alto,historico);
        
        // Crear grafica
        JFreeChart chart = ChartFactory.createStackedBarChart("", 
            "Jugadas", 
            "Ventaja",
            dataset,
            PlotOrientation.HORIZONTAL,
            true, 
            true, 
            false
        );
        
        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(Tablero.TAMANO_CASILLA*ancho, Tablero.TAMANO_CASILLA*alto));
        chartPanel.setBorder(BorderFactory.createTitledBorder("Desarrollo del juego"));
        
        return chartPanel;
    }

}
