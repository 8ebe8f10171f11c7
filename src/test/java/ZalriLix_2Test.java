/*
 * Runs the ZalriLix_2 constructor with command-line arguments, as a user would, and checks the
 * files it writes and what it prints. Inputs and outputs are relative paths in the working
 * directory, so removeWrittenFiles deletes every listed name after each test, and no test sees
 * another's files. printed redirects System.out and System.err for the length of one action.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the start as a user does, in the working directory that Surefire gives the tests
 * (target/test-work).
 */
class ZalriLix_2Test {

    /**
     * sub comes last because Files.deleteIfExists throws on a non-empty directory, so the files
     * inside it must go first.
     */
    private static final String[] WRITTEN = {"t2.odlp", "t2_triplos.odlp", ".swap_t2.odlp",
            "t2.owl", "t2.dot", "t2.pl", "t2.als", "sub/t2.odlp", "sub/.swap_t2.odlp", "sub"};

    /** Runs the action and returns what it printed on standard output and standard error. */
    static String printed(Runnable action) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush, with the same charset used to decode the buffer.
        PrintStream capture = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        // Both streams share one buffer, so errors and normal output keep the order they were
        // printed in.
        System.setErr(capture);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private static String read(String file) throws Exception {
        return Files.readString(Paths.get(file));
    }

    @AfterEach
    void removeWrittenFiles() throws Exception {
        for (String f : WRITTEN) {
            Files.deleteIfExists(Paths.get(f));
        }
    }

    @Test
    void expandsTheFileAndWritesTheFourExports() throws Exception {
        // The main file sits in sub, but the file it expands is written in the working directory,
        // which is where the run must find it.
        Files.createDirectories(Path.of("sub"));
        Files.writeString(Path.of("sub/t2.odlp"), "Ontology t2\n"
                + "concepts { pessoa [nome: xsd:string], animal }\n"
                + "individuals { ana, rex }\n"
                + "relations { tem [domain = pessoa, codomain = animal] }\n"
                + "\texpand t2_triplos.odlp;\n");
        Files.writeString(Path.of("t2_triplos.odlp"), "triples {\n"
                + "  ana = iof => pessoa [nome = \"Ana\"];\n"
                + "  rex = iof => animal;\n"
                + "  ana = tem => rex;\n"
                + "}\n");

        // The constructor performs the whole run, and its console output is discarded.
        printed(() -> new ZalriLix_2(new String[] {"sub/t2.odlp"}));

        String owl = read("t2.owl");
        // The ontology name t2 ends the ontology IRI.
        assertTrue(owl.contains("ontologies/2020/10/t2\""));
        assertTrue(owl.contains("<ObjectProperty IRI=\"#tem\"/>\n\t\t<NamedIndividual IRI=\"#ana\"/>"));
        assertTrue(read("t2.dot").contains("\"ana\"->\"rex\" [label=\"tem\"];"));
        assertTrue(read("t2.pl").contains("tem(ana, rex).\n"));
        assertTrue(read("t2.als").contains("sig pessoa{tem : animal}"));
        // The run must not leave its swap file behind next to the source.
        assertFalse(Files.exists(Path.of("sub/.swap_t2.odlp")));
    }

    @Test
    void reportsAMissingArgumentAndAnUnreadableFile() throws Exception {
        // With no arguments, only the error message is printed.
        assertTrue(printed(() -> new ZalriLix_2(new String[0]))
                .contains("ERROR: Please specify ontology file(s)."));

        // The first IOException ends the run: the file after it is not compiled.
        Files.writeString(Path.of("t2.odlp"), "Ontology t2\nconcepts { pessoa }\n");
        String out = printed(() -> new ZalriLix_2(new String[] {"nao_existe.odlp", "t2.odlp"}));
        // The text in parentheses is the message of Java's FileNotFoundException.
        assertTrue(out.contains("nao_existe.odlp (No such file or directory)"));
        assertFalse(Files.exists(Path.of("t2.als")));
    }

    @Test
    void aFileWithNoOntologyIsReportedAndWritesNothing() throws Exception {
        Files.writeString(Path.of("t2.odlp"), "");

        String out = printed(() -> new ZalriLix_2(new String[] {"t2.odlp"}));

        assertTrue(out.contains("line 1:0 mismatched input '<EOF>' expecting 'Ontology'"));
        assertFalse(Files.exists(Path.of(".swap_t2.odlp")));
    }

    @Test
    void semanticErrorsArePrintedAndStopOwlDotAndProlog() throws Exception {
        // Holds three semantic errors: a duplicate individual, an undeclared subject rui, and a
        // sexo value outside the list (m, f).
        Files.writeString(Path.of("t2.odlp"), "Ontology t2\n"
                + "concepts { pessoa [sexo: list(m, f)] }\n"
                + "individuals { ana, ana }\n"
                + "triples {\n"
                + "  rui = iof => pessoa;\n"
                + "  ana = iof => pessoa [sexo = x];\n"
                + "}\n");

        String out = printed(() -> new ZalriLix_2(new String[] {"t2.odlp"}));

        assertTrue(out.contains("ERROR: Multiple definition of individual: ana"));
        assertTrue(out.contains("ERROR: Subject <rui> of IOF relation is not an individual."));
        assertTrue(out.contains("Invalid value for property sexo."));
        // Semantic errors block the OWL, DOT and Prolog files, but the Alloy file is still
        // written.
        assertFalse(Files.exists(Path.of("t2.owl")));
        assertFalse(Files.exists(Path.of("t2.dot")));
        assertFalse(Files.exists(Path.of("t2.pl")));
        assertTrue(Files.exists(Path.of("t2.als")));
    }
}
