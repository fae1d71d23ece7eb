/*
 * Entry point for a 19-sized board. With no arguments it opens the interactive window. Otherwise
 * it reads the -h, -i and -GUI options and processes an input game file, which defaults to
 * input.sgf.
 */
package cs.cinvestav;

import java.io.File;

public class GoIsing {
		
	public static void main(String[] args)
	{
		int boardSize = 19;
		boolean GUI = false;
		String fileName = "input.sgf";
		
		if(args.length == 0) { new CFGGUI(boardSize);}
		else{
			
			if(args.length == 1 && args[0].equals("-h")) {
				System.out.println("Usage: java -jar goIsing.jar <options>");
				System.out.println("\t-h Help");
				System.out.println("\t -i<input-file-name> [-GUI(show GUI)]");
				System.out.println("Use goIsing.jar without options to start interactive GUI.");
				System.exit(0);}
			else {
				for (int i = 0; i < args.length; i++) {
					
					// The file name may be joined to -i or given as the next argument; unknown
					// options are ignored.
					if(args[i].startsWith("-i")) {
						if(args[i].length() > 2) { fileName = args[i].substring(2);}
						else {
							++i;
							if(i < args.length) { fileName = args[i]; }
							else {
								System.out.println("Error: filename is mandatory.");
								System.exit(0);
							}
						}
					}
					else if(args[i].equals("-GUI")) {
						GUI = true;
					}
				}
			}
						
			File f = new File(fileName);
			if(f.isFile()) {
				new GUIWrapper(boardSize, GUI, f);
				// To stop the application after processing game file.
				System.exit(0);
			}
			else {
				// A missing file is reported, and the program still exits with status 0.
				System.out.println("File " + fileName + " not found.");
				System.exit(0);
			}
		}
	}
}
