/*
 * Parses ontology texts with the generated ZalriLix lexer and parser, then checks what the
 * resulting Ontology holds: data properties inherited through isa, restriction checking, inverse
 * relations, and the OWL, DOT, Prolog and Alloy exports. Every parse runs inside
 * ZalriLix_2Test.printed, which swaps System.out and System.err for a buffer while it runs. Error
 * checks go through odlp2OWL, because the semantic errors it prints are the only output kept.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.junit.jupiter.api.Test;

import ZalriLix.Concept;
import ZalriLix.DataProperty;
import ZalriLix.Ontology;
import ZalriLix.Relation;

/**
 * Builds ontologies through the lexer and parser as the start joins them, and checks what the
 * Ontology makes of them.
 */
class OntologyTest {

    /**
     * Covers most features at once: a list-typed data property, an isa triple, iof triples with
     * property values, and a relation whose options name pertence as its inverse. Tests build
     * variants of it with replace or by appending a restrictions block.
     */
    private static final String SMALL = "Ontology casa\n"
            + "concepts {\n"
            + "  pessoa [nome: xsd:string, sexo: list(m, f)],\n"
            + "  animal [raca: xsd:string],\n"
            + "  cao\n"
            + "}\n"
            + "individuals { ana, rex }\n"
            + "relations {\n"
            + "  tem [domain = pessoa, codomain = animal, simples, inteira, injectiva, sobrejectiva, inversa = pertence],\n"
            + "  pertence\n"
            + "}\n"
            + "triples {\n"
            + "  cao = isa => animal;\n"
            + "  ana = iof => pessoa [nome = \"Ana\", sexo = f];\n"
            + "  rex = iof => animal;\n"
            + "  ana = tem => rex;\n"
            + "}\n";

    /**
     * Has no data properties, and its relations have no domain or codomain; the last triple links
     * an individual to a concept rather than to another individual.
     */
    private static final String PEOPLE = "Ontology casa\n"
            + "concepts { pessoa, animal, cao }\n"
            + "individuals { ana, rex }\n"
            + "relations { tem, cuida }\n"
            + "triples {\n"
            + "  ana = iof => pessoa;\n"
            + "  rex = iof => animal;\n"
            + "  ana = tem => rex;\n"
            + "  ana = cuida => animal;\n"
            + "}\n";

    static Ontology parse(String text) {
        ZalriLixParser parser = new ZalriLixParser(
                new CommonTokenStream(new ZalriLixLexer(CharStreams.fromString(text))));
        // A one-element array, because the lambda cannot assign a local variable.
        Ontology[] onto = new Ontology[1];
        // The restriction check prints its trace on standard output.
        ZalriLix_2Test.printed(() -> onto[0] = parser.ontology().onto);
        return onto[0];
    }

    /** The semantic errors that odlp2OWL prints; empty when there are none. */
    static String errors(Ontology onto) {
        // The method reference runs as a Runnable, so the returned OWL text is dropped and only
        // the printed output is returned.
        return ZalriLix_2Test.printed(onto::odlp2OWL);
    }

    /** The errors of PEOPLE with one restriction on the key pessoa = tem => animal. */
    private static String restrictionErrors(String rule) {
        // The rule is spliced in as raw text, so callers write it in restriction syntax, escapes
        // included.
        return errors(parse(PEOPLE + "restrictions { pessoa = tem => animal : " + rule + "; }\n"));
    }

    @Test
    void isaCopiesTheParentsMissingDataPropertiesIntoTheChild() {
        // Both concepts declare nome, but with different types; animal also declares raca.
        Concept cao = parse("Ontology casa\n"
                + "concepts { animal [raca: xsd:string, nome: xsd:string], cao [nome: xsd:integer] }\n"
                + "triples { cao = isa => animal; }\n").getConcept("cao");

        assertTrue(cao.containsAtrib("raca"));
        // The child keeps its own declaration of nome, so only properties it lacks are copied in.
        assertEquals("xsd:integer", cao.getProperty("nome").getType());
    }

    @Test
    void restrictionsReportTheTriplesThatBreakThem() {
        String broken = "Triple ana=tem=>rex does not respect all the restrictions.";

        // ana = cuida => animal is stored and ana is a pessoa, so the rule holds and nothing is
        // printed. No stored triple matches tem => cao, so the next rule fails.
        assertEquals("", restrictionErrors("pessoa = cuida => animal"));
        assertTrue(restrictionErrors("pessoa = tem => cao").contains(broken));
        // not turns the true cuida rule into false, with or without parentheses.
        assertTrue(restrictionErrors("not pessoa = cuida => animal").contains(broken));
        assertTrue(restrictionErrors("not (pessoa = cuida => animal)").contains(broken));
        // false OR true holds.
        assertEquals("", restrictionErrors("pessoa = tem => cao OR pessoa = cuida => animal"));
        // AND binds tighter than OR: true OR (false AND false).
        assertEquals("", restrictionErrors(
                "pessoa = cuida => animal OR pessoa = tem => cao AND pessoa = tem => cao"));
        // true AND not (true OR ...) gives true AND false, so the triple breaks the rule.
        assertTrue(restrictionErrors(
                "pessoa = cuida => animal AND not (pessoa = cuida => animal OR X \\= Y)").contains(broken));
        // ana = tem => rex reaches the guards' operands through its own ends.
        assertEquals("", restrictionErrors("ana == pessoa"));
        assertEquals("", restrictionErrors("rex \\= cao"));
        // The stored pessoa = cuida => rex shares its right end with ana = tem => rex.
        assertEquals("", errors(parse(PEOPLE.replace("ana = cuida => animal", "pessoa = cuida => rex")
                + "restrictions { pessoa = tem => animal : pessoa = cuida => rex; }\n")));
    }

    @Test
    void anInverseRelationTakesItsPartnersEnds() {
        // pertence is declared with no options, so its ends can only come from tem.
        Ontology onto = parse(SMALL);
        Relation pertence = onto.getRelation("pertence");

        assertEquals("animal", pertence.getDomain());
        assertEquals("pessoa", pertence.getCodomain());
        // Prolog also gets the mirrored fact of ana = tem => rex.
        assertTrue(onto.odlp2Prolog().contains("pertence(rex, ana).\n"));
    }

    @Test
    void owlHoldsTheOntology() {
        // The replaced literal carries & and < so the XML escaping can be checked.
        String owl = parse(SMALL.replace("\"Ana\"", "\"Ana & <Rui>\"")).odlp2OWL();

        assertTrue(owl.contains("ontologyIRI=\"http://www.semanticweb.org/"));
        assertTrue(owl.contains("<Class IRI=\"#cao\"/>\n\t\t<Class IRI=\"#animal\"/>\n\t</SubClassOf>"));
        // The blank line after the opening tag is part of the exact output.
        assertTrue(owl.contains("<InverseObjectProperties>\n\n\t\t<ObjectProperty IRI=\"#tem\"/>"
                + "\n\t\t<ObjectProperty IRI=\"#pertence\"/>\n\t</InverseObjectProperties>"));
        // & and < are escaped but > is left as is.
        assertTrue(owl.contains("<DataPropertyAssertion>\n\t\t<DataProperty IRI=\"#nome\"/>"
                + "\n\t\t<NamedIndividual IRI=\"#ana\"/>"
                + "\n\t\t<Literal datatypeIRI=\"xsd:string\">\"Ana &amp; &lt;Rui>\"</Literal>"));
    }

    @Test
    void dotHoldsTheOntology() {
        String dot = parse(SMALL).odlp2DOT();

        assertTrue(dot.startsWith("digraph casa {\n"));
        // A concept's data property names are joined with ; into a single node.
        assertTrue(dot.contains("\"pessoa\"->\"nome;sexo\" [label=\"Properties\""));
        assertTrue(dot.contains("\"ana\"->\"rex\" [label=\"tem\"];"));
        assertTrue(dot.contains("\t\"ana\"->\"nome=Ana\" [label=\"properties\""));
    }

    @Test
    void prologHoldsTheOntology() {
        // The rule mixes not, AND and a parenthesised OR with both guard operators, so the export
        // of each can be checked.
        String pl = parse(SMALL + "restrictions { pessoa = tem => animal :"
                + " not pessoa = tem => cao AND (ana == pessoa OR ana \\= rex); }\n").odlp2Prolog();

        // The xsd: prefix is dropped, and a list type becomes a Prolog list of its values.
        assertTrue(pl.contains("\tatributos(pessoa, [nome:string, sexo:[m, f]]).\n"));
        assertTrue(pl.contains("individuo(ana).\n"));
        assertTrue(pl.contains("isa(cao, animal).\n"));
        assertTrue(pl.contains("propriedades( ana , [\"Ana\", f]).\n"));
        assertTrue(pl.contains("instconc(X,Y) :- individuo(X), conceito(Y), !.\n"));
        // Concepts are wrapped in conceito and individuals in individuo; AND becomes a comma and
        // OR a semicolon.
        assertTrue(pl.contains(":- not(tem(conceito(pessoa),conceito(cao))),"
                + "(individuo(ana)==conceito(pessoa); individuo(ana)\\=individuo(rex)).\n"));
    }

    @Test
    void aDataPropertyWithoutIndividualOrValueComparesAndDraws() {
        DataProperty idade = new DataProperty("idade", "xsd:integer", false, null, false);

        // clone must give an equal property, and DOT must print the missing value as null rather
        // than fail.
        assertTrue(idade.equals(idade.clone()));
        assertTrue(idade.odlp2Dot().contains("\"idade=null\""));
    }

    @Test
    void alloyHoldsTheOntology() {
        String als = parse(SMALL).odlp2Alloy();

        assertTrue(als.contains("sig pessoa{tem : one animal}"));
        // The isa triple becomes Alloy inheritance.
        assertTrue(als.contains("sig cao extends animal{}"));
        assertTrue(als.contains("\tid[animal] in img[tem] //surjective in tem\n\tker[tem] in iden"));
        // Joined lists must leave no stray ], separator behind.
        assertFalse(als.contains("],"));
    }
}
