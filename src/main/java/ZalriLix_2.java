import ZalriLix.Ontology;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;

public class ZalriLix_2 {

    /**
     * Handles each argument in turn: splices "expand" lines into a temporary ".swap_" file, then
     * parses that file. The first IOException prints its message and skips all remaining
     * arguments.
     */
    public ZalriLix_2(String [] args){
        if(args.length>=1) {
            for(int i=0;i<args.length;i++) {
                String file = args[i];
                // The prefix goes in front of the file name, beside the file, e.g. "dir/onto.odlp"
                // becomes "dir/.swap_onto.odlp".
                String finalfile = Paths.get(file).resolveSibling(".swap_"+Paths.get(file).getFileName()).toString();
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

                    String line;
                    StringBuilder fileString = new StringBuilder();

                    while ((line = br.readLine()) != null) {
                        // "expand <ficheiro>;" is replaced by the contents of that file
                        if(line.matches("[ \t]*expand +[a-zA-Z0-9_./]+ *;")){
                            line = line.replaceFirst("expand","");
                            line = line.replaceAll(";","");
                            line = line.replaceAll("[ \t]","");
                            // The name is resolved against the working directory, not the input
                            // file's folder. Its text is appended without an extra line separator,
                            // and "expand" lines inside it are not expanded again.
                            line = Files.readString(Paths.get(System.getProperty("user.dir"), "/", line));
                            fileString.append(line);
                        } else {
                            fileString.append(line);
                            fileString.append(System.lineSeparator());
                        }
                    }
                    br.close();

                    // Recreating the file makes sure no text from an earlier run is left in it.
                    if(!Files.exists(Paths.get(finalfile))){
                        Files.createFile(Paths.get(finalfile));
                    }else{
                        Files.delete(Paths.get(finalfile));
                        Files.createFile(Paths.get(finalfile));
                    }
                    BufferedWriter outwriter = Files.newBufferedWriter(Paths.get(finalfile), StandardCharsets.UTF_8);
                    outwriter.append(fileString.toString());
                    // The text has to be written out (close flushes) before the lexer reads the same
                    // file by name.
                    outwriter.close();

                    CharStream input = CharStreams.fromFileName(finalfile);
                    ZalriLixLexer lexer = new ZalriLixLexer(input);
                    CommonTokenStream tokens = new CommonTokenStream(lexer);
                    ZalriLixParser parser = new ZalriLixParser(tokens);
                    Ontology res = parser.ontology().onto;
                    // res stays null when the text does not even start an ontology; the parser
                    // has printed why.
                    if(res!=null){
                        writeExport(res.getName()+".owl", res.odlp2OWL());
                        writeExport(res.getName()+".dot", res.odlp2DOT());
                        writeExport(res.getName()+".pl", res.odlp2Prolog());
                        writeExport(res.getName()+".als", res.odlp2Alloy());
                    }
                    new File(finalfile).delete();
                }catch (IOException e1){
                    System.err.println(e1.getMessage());
                    return;
                }
            }
        }else{
            System.out.println("ERROR: Please specify ontology file(s).");
        }
    }

    /**
     * Writes one export into the working directory. An empty export (OWL, DOT and Prolog once a
     * semantic error is recorded) is not written.
     */
    private static void writeExport(String fileName, String text) throws IOException {
        if(!text.isEmpty()){
            Files.writeString(Paths.get(fileName), text, StandardCharsets.UTF_8);
        }
    }

    public static void main(String[] args) {
        new ZalriLix_2(args);
    }

}
