package cs.cinvestav;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

public class LectorPatrones {
	
	public static int FICHA_NEGRA = 2;
	public static int FICHA_BLANCA = 1;
	public static int FICHA_VACIA = 0;
	
	/**
	 * Read the patterns from file, skipping the first line
	 * @param fileName
	 * @return
	 */
	public static ArrayList<ArrayList<Integer>> readPatternsFromFile(String fileName){
		ArrayList<ArrayList<Integer>> patterns = new ArrayList<ArrayList<Integer>>();
		String linea;
		
		try(BufferedReader br = new BufferedReader(new FileReader(fileName))){
			
			// The first line is read and discarded as a header.
			linea = br.readLine();
			while((linea = br.readLine()) != null){
				ArrayList<Integer> pattern = new ArrayList<Integer>();			
				String strings[] = linea.split(",");
				
				for(int i = 0; i < strings.length;i++){
					// Each line is a list of comma-separated integers. A blank, spaced or
					// non-numeric value throws, and the whole read fails.
					pattern.add(Integer.parseInt(strings[i]));
				}
				
				patterns.add(pattern);
			}		
		}catch(Exception e){
			throw new IllegalArgumentException("No se pudieron leer los patrones de " + fileName, e);
		}
		return patterns;
	}
	

}
