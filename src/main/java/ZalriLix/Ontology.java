/*
 * Holds an ontology of concepts, individuals, relations, triples, per-individual data property
 * values and restrictions keyed by a trigger triple, and exports it as OWL XML, a DOT graph, a
 * Prolog program or an Alloy model. The add and create methods validate names against what is
 * already declared and record each problem as a SemError instead of throwing, so concepts,
 * individuals and relations must be declared before the triples and data values that use them.
 * testRestrictions drives the restriction check through isRestricted, holdsRestriction and
 * checkGuard, which rely on isRelated's one-step iof/isa lookup over the stored triples. The OWL,
 * DOT and Prolog exporters return an empty string once any error has been recorded; normRelations,
 * which completes inverse relation pairs, is not called by any exporter.
 */
package ZalriLix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class Ontology {

    /**
     * Used unescaped in the OWL base IRI and as the DOT graph identifier; empty when the
     * no-argument constructor is used.
     */
    private String  name;

    /**
     * Concepts are found by a linear scan over their names, not by set lookup, so name uniqueness
     * is kept only by addConcept(Concept), which reports duplicates.
     */
    private HashSet<Concept> concepts;
    private HashSet<String> individuos;
    private HashSet<Relation> relacoes;
    /**
     * Duplicates are kept out by createTriple's equals scan; the set is also the fact base that
     * isRelated, checkGuard and the isa-based Alloy extension lookups search.
     */
    private HashSet<Triple> triplos;
    /**
     * Any entry here makes odlp2OWL, odlp2DOT and odlp2Prolog produce an empty string.
     */
    private List<SemError> erros;

    /**
     * One entry per successful genDataProperty call: a clone of the concept's property carrying
     * the individual's name and value.
     */
    private List<DataProperty> atributos;

    /**
     * Maps a trigger triple to the restriction that must hold for triples matching it; a HashMap
     * put with an equal key replaces the earlier restriction.
     */
    private HashMap<Triple,Restriction> restrictions;

    public Ontology(){
        this.name = "";
        this.concepts = new HashSet<>();
        this.individuos = new HashSet<>();
        this.relacoes = new HashSet<>();
        this.triplos = new HashSet<>();
        this.erros = new ArrayList<>();
        this.atributos = new ArrayList<>();
        this.restrictions = new HashMap<>();
    }

    public Ontology(String n){
        this.name = n;
        this.concepts = new HashSet<>();
        this.individuos = new HashSet<>();
        this.relacoes = new HashSet<>();
        this.triplos = new HashSet<>();
        this.erros = new ArrayList<>();
        this.atributos = new ArrayList<>();
        this.restrictions = new HashMap<>();
    }

    public void setName(String s){
        this.name=s;
    }

    public String getName(){
        return this.name;
    }

    /**
     * Declares a relation with no domain or codomain; a second declaration with the same name
     * records an error and keeps the first relation unchanged.
     */
    public void addRelation(String s){
        if(!this.containsRelation(s)){
            this.relacoes.add(new Relation(s));
        }
        else{
            this.addSemError("ERROR: Multiple definition of relation: "+s);
        }
    }

    /**
     * n is the name, d the domain and c the codomain; either type may be null, but a non-null one
     * must already be a declared concept, so concepts must be added first. Example:
     * addRelation("owns", "Person", null, p) with Person undeclared records the domain/codomain
     * error and adds nothing.
     */
    public void addRelation(String n,String d,String c, Set<String> p){
        if(!this.containsRelation(n)){
            // Each side fails only when it is non-null and unknown; a null side always passes this
            // test.
            if( (!containsConcept(d) && d!=null) || (!containsConcept(c) && c!=null) ){
                this.addSemError("ERROR: Invalid domain/codomain for relation: "+n);
            }
            else
                this.relacoes.add(new Relation(n,d,c,p));
        }
        else{
            this.addSemError("ERROR: Multiple definition of relation: "+n);
        }
    }

    public boolean containsIndividual(String s){
        return this.individuos.contains(s);
    }

    /**
     * Individuals are plain names; a repeated name records an error and the set is left as it was.
     */
    public void addIndividual(String s){
        if(!this.containsIndividual(s))
            this.individuos.add(s);
        else
            this.addSemError("ERROR: Multiple definition of individual: "+s);
    }

    public boolean containsConcept(String s){
        for(Concept c : this.concepts){
            if(c.getName().equals(s))
                return true;
        }
        return false;
    }

    /**
     * The key triple is built bound to this ontology; the map stores what clone() returns for the
     * triple and for r.
     */
    public void addRestriction(String l,String rl,String rgt,Restriction r){
        Triple t = new Triple(l,rl,rgt,this);
        this.restrictions.put(t.clone(),r.clone());
    }


    public Restriction createRestriction(Triple t,boolean b){
        return new Restriction(t,b);
    }

    public Restriction createRestriction(String left, String relation, String right){
        return new Restriction(new Triple(left,relation,right),false);
    }

    /**
     * Builds a triple bound to this ontology without validating it or storing it; createTriple is
     * the path that checks and records.
     */
    public Triple genTriple(String left, String relation, String right){
        return new Triple(left,relation,right,this);
    }

    /**
     * Looks up concept conc and its property prop, stamps ind on that property, then sets the
     * value. If the concept or the property is missing nothing happens and no error is recorded;
     * if setValue throws, its message plus the property and individual names becomes a SemError
     * and nothing is stored.
     */
    public void genDataProperty(String prop,String ind,String conc,String value){
        // The loop does not stop at the first name match, so it visits every concept whose name
        // equals conc.
        for(Concept c : this.concepts){
            if(c.getName().equals(conc)){
                DataProperty d = c.getProperty(prop);
                if(d!=null){
                    d.setIndName(ind);
                    try {
                        d.setValue(value);
                        this.atributos.add(d.clone());
                    } catch (Exception e) {
                        StringBuilder s = new StringBuilder();
                        s.append(e.getMessage());
                        s.append(" Na propriedade ");
                        s.append(d.getPropName());
                        s.append(" do indivíduo ");
                        s.append(d.getIndName());
                        s.append(".\n");
                        this.addSemError(s.toString());
                    }
                }
            }
        }
    }



    /**
     * Only a direct f iof c or f isa c triple counts; there is no transitive closure and no
     * reflexive case. Example: with rex iof Dog and Dog isa Animal, isRelated("rex","Dog") is true
     * but isRelated("rex","Animal") and isRelated("Dog","Dog") are false. Every triple is scanned
     * even after a match.
     */
    public boolean isRelated(String f, String c){
        boolean res = false;
        for(Triple t : this.triplos){


            if((t.getLeft().equals(f)) && ((t.getRelation().equals("iof")) || (t.getRelation().equals("isa"))) && (t.getRight().equals(c)))
                res = true;
        }
        return res;
    }

    /**
     * tested matches the pattern test when the relations are equal and each side of tested either
     * equals the pattern's side or is directly iof/isa related to it. Example: key (Dog, owns,
     * Ball) and triple (rex, owns, b1) with rex iof Dog and b1 iof Ball give true.
     */
    public boolean isRestricted(Triple tested,Triple test){
        boolean res = true;
        if(!(tested.getLeft().equals(test.getLeft())) && !(isRelated(tested.getLeft(),test.getLeft())))
            res=false;
        if(!(tested.getRelation().equals(test.getRelation())))
            res=false;
        if(!(tested.getRight().equals(test.getRight())) && !(isRelated(tested.getRight(),test.getRight())))
            res=false;
        return res;
    }

    /**
     * Same test as isRestricted, but it returns as soon as one part fails, comparing the relation
     * first so the triple scans inside isRelated are skipped for other relations.
     */
    public boolean checkTriple(Triple test,Triple restriction){
        if(!(test.getRelation().equals(restriction.getRelation())))
            return false;
        if(!(test.getLeft().equals(restriction.getLeft())) && !(isRelated(test.getLeft(),restriction.getLeft())))
            return false;
        if(!(test.getRight().equals(restriction.getRight())) && !(isRelated(test.getRight(),restriction.getRight())))
            return false;
        return true;
    }

    /**
     * True when some listed triple shares a term with test on either side while its other term is
     * directly iof/isa related to one of test's terms. Example: list holds (rex, owns, b1), test
     * is (rex, likes, Toy); left terms both are rex, so it matches if b1 iof Toy or b1 isa Toy
     * exists.
     */
    public boolean matchTriple(List<Triple> t , Triple test){ //testa se a tripla encaixa com alguma das tuplas já validadas
        for(Triple current : t){
            if((current.getLeft().equals(test.getLeft()) || current.getLeft().equals(test.getRight())) &&
                    (isRelated(current.getRight(),test.getLeft()) || isRelated(current.getRight(), test.getRight()))){
                return true;
            }
            if((current.getRight().equals(test.getLeft())  || current.getRight().equals(test.getRight())) &&
                    (isRelated(current.getLeft(),test.getLeft()) || isRelated(current.getLeft(), test.getRight()))){
                return true;
            }
        }
        return false;
    }

    /**
     * The guard's relation selects the mode: "==" and the backslash-equals form compare pairs of
     * triples already in t, while any other relation searches the ontology for supporting triples
     * and grows t. Triples are compared by equals, and the pair conditions use isRelated's
     * one-step iof/isa lookup.
     */
    public boolean checkGuard(List<Triple> t, Triple r) { //procura restrições suportadas por t
        boolean res = false;

        // Succeeds on the first pair of distinct list triples with the same relation, whose left
        // and right terms are pairwise directly related, where outer and inner both name a term of
        // r on the same side.
        if (r.getRelation().equals("==")) {
            for (Triple outer : t) {
                if (outer.getLeft().equals(r.getLeft()) || outer.getLeft().equals(r.getRight())) {
                    for (Triple inner : t) {
                        if (inner.getRelation().equals(outer.getRelation()) && !inner.equals(outer) && isRelated(outer.getLeft(),inner.getLeft()) && isRelated(outer.getRight(),inner.getRight())) {
                            if (inner.getLeft().equals(r.getLeft()) ||inner.getLeft().equals(r.getRight())) {
                                 return true;
                            }
                        }
                    }
                }
                // Same pair search as above, but matching r's terms on the right side of outer and
                // inner instead of the left.
                if (outer.getRight().equals(r.getLeft()) || outer.getRight().equals(r.getRight())) {
                    for (Triple inner : t) {
                        if (inner.getRelation().equals(outer.getRelation()) && !inner.equals(outer) && isRelated(outer.getLeft(),inner.getLeft()) && isRelated(outer.getRight(),inner.getRight())) {
                            if (inner.getRight().equals(r.getLeft()) ||inner.getRight().equals(r.getRight())) {
                                    return true;
                                    }
                                }
                            }
                }
            }
        }
       else if (r.getRelation().equals("\\=")) {
            for (Triple outer : t) {
                if (outer.getLeft().equals(r.getLeft()) || outer.getLeft().equals(r.getRight())) {
                    for (Triple inner : t) {
                        if (inner.getRelation().equals(outer.getRelation()) && !inner.equals(outer) && isRelated(outer.getLeft(),inner.getLeft()) && isRelated(outer.getRight(),inner.getRight())) {
                             res = true;
                            if (inner.getLeft().equals(r.getLeft()) ||inner.getLeft().equals(r.getRight())) {
                                return false;
                            }
                        }
                    }
                }
                if (outer.getRight().equals(r.getLeft()) || outer.getRight().equals(r.getRight())) {
                    for (Triple inner : t) {
                        if (inner.getRelation().equals(outer.getRelation()) && !inner.equals(outer) && isRelated(outer.getLeft(),inner.getLeft()) && isRelated(outer.getRight(),inner.getRight())) {
                            res = true;
                            if (inner.getRight().equals(r.getLeft()) ||inner.getRight().equals(r.getRight())) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        else{
            // Iterates the ontology's triples while adding to t, which is a different collection,
            // so the loop is not disturbed; t is the caller's list and keeps the additions.
            for (Triple current : this.triplos) {

                if (checkTriple(current, r)) {

                    // For each supporting triple found, both it and the guard are appended, so
                    // later guards in the same restriction can match against these terms; res
                    // stays true once any triple has matched.
                    if (matchTriple(t, current)) {
                        t.add(current.clone());
                        System.out.println("\n\n\n\n\nDEU MATCH!!!!!!!!!!!");
                        System.out.println(current.toString());
                        t.add(r.clone());

                        res = true;
                    }

                }
            }
        }
        return res;
    }
    /**
     * Evaluates a restriction tree recursively. When a triple guard is present, the conjunction is
     * tried only if the guard held, and the disjunction only if everything so far failed. The
     * negative flag inverts the guard's result in a node with a triple, and the conjunction's
     * result in a node without one. The list t is shared across the whole recursion, so triples
     * added by one guard are visible to later conjuncts and disjuncts.
     */
    public boolean holdsRestriction(List<Triple> t,Restriction r){

        boolean res=false;

        Triple rt = r.getTriple();
        Restriction conjunction = r.getConjunctions();
        Restriction disjunction = r.getDisjunctions();
        boolean negative = r.getNegative();

        // Example: guard true, conjunction false and disjunction true gives false after the
        // conjunction and then true from the disjunction; with a guard and no conjunction, the
        // guard's possibly negated result stands unless a disjunction rescues it.
        if(rt!=null){
            res = checkGuard(t,rt);
            if(negative)
                res = !res;
            if(res && conjunction!=null) {
                System.out.println(t.toString());
                res = holdsRestriction(t, conjunction);
            }
            if(!res && disjunction!=null)
                res = holdsRestriction(t,disjunction);
            System.out.println(res);
        }
        else{
            // With neither a triple nor a conjunction, res stays false, so such a node holds only
            // through its disjunction.
            if(conjunction!=null){
                if(negative)
                    res = !holdsRestriction(t,conjunction);
                else
                    res = holdsRestriction(t,conjunction);
            }
            if(!res && disjunction!=null)
                res = holdsRestriction(t,disjunction);
        }
        return res;
    }

    /**
     * Checks each stored triple against each restriction whose key pattern it matches, skipping
     * the key triple itself, and records one error for every failing pair, so a triple failing two
     * restrictions is reported twice. Returns true when nothing fails, including when there are no
     * triples or no restrictions.
     */
    public boolean testRestrictions(){
        boolean res = true;
        for(Triple t : this.triplos){
            for(Map.Entry<Triple,Restriction> kv : this.restrictions.entrySet()){
                if(isRestricted(t,kv.getKey()) && !(t.equals(kv.getKey()))){
                    // A fresh list per pair keeps the triples that checkGuard adds for one check
                    // from leaking into the next.
                    List<Triple> lt = new ArrayList<Triple>();
                    lt.add(t);
                    lt.add(kv.getKey()); //adiciona tripla que levanta a regra
                    if(!holdsRestriction(lt,kv.getValue())){
                        res = false;
                        this.addSemError("Triple "+t.getLeft()+"="+t.getRelation()+"=>"+t.getRight()+" does not respect all the restrictions.");
                    }
                }
            }
        }
        return res;
    }


    /**
     * Returns null for an unknown name; callers such as checkTripleSemError call it only after
     * containsConcept has passed.
     */
    public Concept getConcept(String s){
        for(Concept c : this.concepts){
            if(c.getName().equals(s))
                return c;
        }
        return null;
    }

    /**
     * Returns true if any check failed, recording a separate error for each failing side, so one
     * call can add several errors. The built-in relations isa, iof, pof and synonym have fixed
     * typing rules; any other name must be a declared relation between individuals or concepts, in
     * any mix.
     */
    public boolean checkTripleSemError(String left, String relation, String right){
        boolean error = false;
        if(relation.equals("isa")){
            if(!(this.containsConcept(left))){
                this.addSemError("ERROR: Subject <"+left+"> of ISA relation is not a concept.");
                error = true;
            }
            if(!(this.containsConcept(right))){
                this.addSemError("ERROR: Subject <"+right+"> of ISA relation is not a concept.");
                error = true;
            }
            // Inheritance happens here, at triple creation: the child gets a clone of each parent
            // property whose name it lacks. Example: Animal has weight and Dog has none, so
            // creating Dog isa Animal gives Dog a weight. Properties added to the parent later, or
            // a chain created child-first, are not propagated.
            if(!error){
                Concept r = this.getConcept(right);
                Concept l = this.getConcept(left);
                for(DataProperty d : r.getProperties()){
                    if(!(l.containsAtrib(d.getPropName()))){
                        l.addDataProperty(d.clone());
                    }
                }
            }
        }
        else if(relation.equals("iof")){
            if(!(this.containsIndividual(left))){
                this.addSemError("ERROR: Subject <"+left+"> of IOF relation is not an individual.");
                error = true;
            }
            if(!(this.containsConcept(right))){
                this.addSemError("ERROR: Subject <"+right+"> of IOF relation is not a concept.");
                error = true;
            }
        }
        else if(relation.equals("pof")){
            if(!(this.containsConcept(left)) && !(this.containsIndividual(left))){
                this.addSemError("ERROR: Subject <"+left+"> is neither concept nor individual.");
                error = true;
            }
            if(!(this.containsConcept(right)) && !(this.containsIndividual(right))){
                this.addSemError("ERROR: Subject <"+right+"> is neither concept nor individual.");
                error = true;
            }

            // Both sides already passed as concept or individual, so unequal concept membership
            // means one concept and one individual; a name that is both concept and individual
            // counts as a concept.
            if(!error && ((this.containsConcept(left) != this.containsConcept(right)))){
                this.addSemError("ERROR: POF relation can't be used between a concept and an individual. Can't define POF relation between <"+left+"> and <"+right+">.");
                error = true;
            }

        }
        else if(relation.equals("synonym")){
            if(!(this.containsConcept(left)) && !(this.containsRelation(left))){
                this.addSemError("ERROR: Subject <"+left+"> is neither concept nor relation.");
                error = true;
            }
            if(!(this.containsConcept(right)) && !(this.containsRelation(right))){
                this.addSemError("ERROR: Subject <"+right+"> is neither concept nor relation.");
                error = true;
            }
            // Both sides are known by now, so unequal concept membership means one concept and one
            // relation.
            if(!error && ((this.containsConcept(left) != this.containsConcept(right)))){
                this.addSemError("ERROR: Synonym relation can't be used between a concept and a relation. Can't define synonym relation between <"+left+"> and <"+right+">.");
                error = true;
            }
        }
        else{
            if(!(this.containsIndividual(left))&& !(this.containsConcept(left))){
                this.addSemError("ERROR: Subject <"+left+"> is neither concept nor individual.");
                error = true;
            }

            if(!(this.containsIndividual(right))&& !(this.containsConcept(right))){
                this.addSemError("ERROR: Subject <"+right+"> is neither concept nor individual.");
                error = true;
            }

            if(!this.containsRelation(relation)){
                this.addSemError("ERROR: Predicate <"+relation+"> is not a defined relation.");
                error = true;
            }
        }
        return error;
    }

    /**
     * Only triples that pass checkTripleSemError are considered, and an equal triple already
     * stored records a repeated-triple error instead of a second copy. The isa property copying in
     * the check runs before this duplicate test, so it also runs for a repeated isa triple, where
     * it adds nothing new.
     */
    public void createTriple(String left, String relation, String right){
        boolean error = checkTripleSemError(left,relation,right);

        if(!error){

            Triple t = new Triple(left,relation,right,this);
            boolean repetido=false;

                for (Triple trl: triplos){
                    if(t.equals(trl)) repetido=true;
                }

            if(repetido==false) this.triplos.add(t);
            else this.addSemError("ERROR: Repeated triple <"+t.getLeft() + "," + t.getRelation() + "," + t.getRight()+">.");
        }

    }
    /**
     * Returns 0 both for an unknown concept and for a concept with no attributes, so the two cases
     * cannot be told apart here.
     */
    public int getConceptNAtr(String s){
        for(Concept c : this.concepts){
            if(c.getName().equals(s))
                return c.getAtrLength();
        }
        return 0;
    }

    /**
     * Unknown concepts yield false rather than an error.
     */
    public boolean conceptContainsAtrib(String conc, String a){
        for(Concept c : this.concepts){
            if(c.getName().equals(conc)){
                return c.containsAtrib(a);
            }
        }
        return false;
    }
    /**
     * Scans every relation without stopping at a match; the result is the same as an early return.
     */
    public boolean containsRelation(String s){
        boolean res = false;
        for(Relation r : this.relacoes){
            if(r.getName().equals(s))
                res = true;
        }
        return res;
    }

    /**
     * Returns null for unknown names, including isa, iof, pof and synonym, which are never
     * declared as relations.
     */
    public Relation getRelation(String s){
        for(Relation r : this.relacoes){
            if(r.getName().equals(s))
                return r;
        }
        return null;
    }
    /**
     * Unlike the Concept overload below, this records no error for a repeated name.
     */
    public void addConcept(String concept){
        this.concepts.add(new Concept(concept));
    }
    /**
     * A duplicate name records an error and keeps the concept already stored.
     */
    public void  addConcept(Concept c){
        if(!(this.containsConcept(c.getName())))
            this.concepts.add(c);
        else{
            this.erros.add(new SemError("ERROR: Multiple definition of concept <"+c.getName()+">"));
        }

    }

    public void addSemError(String msg){
        this.erros.add(new SemError(msg));
    }
/////////////////////////////////////////////////////OWL///////////////////////////////////////////////////
    public String individuos2OWL(){
        StringBuilder s = new StringBuilder();
        for(String i : individuos ){
            s.append("\n\t<Declaration>");
            s.append("\n\t\t<NamedIndividual IRI=\"#");
            s.append(i);
            s.append("\"/>");
            s.append("\n\t</Declaration>\n");
        }
        return s.toString();
    }

    /**
     * Each relation gets a Declaration, then InverseObjectProperties, ObjectPropertyDomain and
     * ObjectPropertyRange elements only for the parts it has set.
     */
    public String relacoes2OWL(){
        StringBuilder s = new StringBuilder();
        for(Relation r : relacoes){
            s.append("\n\t<Declaration>");
            s.append("\n\t\t<ObjectProperty IRI=\"#");
            s.append(r.getName());
            s.append("\"/>");
            s.append("\n\t</Declaration>\n");
            if(r.isInverse()){
                s.append("\n\t<InverseObjectProperties>\n");
                s.append("\n\t\t<ObjectProperty IRI=\"#");
                s.append(r.getName());
                s.append("\"/>");

                s.append("\n\t\t<ObjectProperty IRI=\"#");
                s.append(r.getInverse());
                s.append("\"/>");
                s.append("\n\t</InverseObjectProperties>\n");

            }
            if(r.getDomain()!=null){
                s.append("\n\t<ObjectPropertyDomain>\n");
                s.append("\n\t\t<ObjectProperty IRI=\"#");
                s.append(r.getName());
                s.append("\"/>");
                s.append("\n\t\t<Class IRI=\"#");
                s.append(r.getDomain());
                s.append("\"/>");
                s.append("\n\t</ObjectPropertyDomain>\n");
            }
            if(r.getCodomain()!=null){
                s.append("\n\t<ObjectPropertyRange>\n");
                s.append("\n\t\t<ObjectProperty IRI=\"#");
                s.append(r.getName());
                s.append("\"/>");
                s.append("\n\t\t<Class IRI=\"#");
                s.append(r.getCodomain());
                s.append("\"/>");
                s.append("\n\t</ObjectPropertyRange>\n");
            }
        }
        return s.toString();
    }

    /**
     * Builds the XML only when no errors were recorded; otherwise it prints every error to
     * standard output and returns an empty string. Output order is header, individuals, concepts,
     * relations, triples and then data property values.
     */
    public String odlp2OWL(){
        StringBuilder s = new StringBuilder();
        // The base IRI, including its quotes, is built from the user.name system property and the
        // ontology name, and is reused as xml:base, ontologyIRI and the empty prefix.
        String base = "\"http://www.semanticweb.org/"+ System.getProperty("user.name") +"/ontologies/2020/10/"+this.name+"\"";

        if(this.erros.size()==0) {
            s.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n");
            s.append("<Ontology xmlns=\"http://www.w3.org/2002/07/owl#\"\n");
            s.append("\txml:base=");
            s.append(base);
            s.append("\n");
            s.append("\txmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\n");
            s.append("\txmlns:xml=\"http://www.w3.org/XML/1998/namespace\"\n");
            s.append("\txmlns:xsd=\"http://www.w3.org/2001/XMLSchema#\"\n");
            s.append("\txmlns:rdfs=\"http://www.w3.org/2000/01/rdf-schema#\"");
            s.append("\tontologyIRI=" + base + ">\n");
            s.append("\t<Prefix name=\"\" IRI=" + base + "/>\n");
            s.append("\t<Prefix name=\"owl\" IRI=\"http://www.w3.org/2002/07/owl#\"/>\n");
            s.append("\t<Prefix name=\"rdf\" IRI=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"/>\n");
            s.append("\t<Prefix name=\"xml\" IRI=\"http://www.w3.org/XML/1998/namespace\"/>\n");
            s.append("\t<Prefix name=\"xsd\" IRI=\"http://www.w3.org/2001/XMLSchema#\"/>\n");
            s.append("\t<Prefix name=\"rdfs\" IRI=\"http://www.w3.org/2000/01/rdf-schema#\"/>\n");
            s.append(individuos2OWL());
            for(Concept c : this.concepts){
                s.append(c.odlp2OWL());
            }
            s.append(relacoes2OWL());

            for(Triple t : this.triplos){
                s.append(t.triple2OWL());
            }
            for(DataProperty d : this.atributos){
                s.append(d.odlp2OWL());
            }
            s.append("</Ontology>\n");
        }
        else{
            for(SemError se : this.erros){
                System.out.println(se.toString());
            }
        }
        return s.toString();
    }
/////////////////////////////////////////////////////DOT///////////////////////////////////////////////////
    public String individuos2DOT(){
        StringBuilder s = new StringBuilder();
        for(String i : individuos ){
            s.append("\"");
            s.append(i);
            s.append("\" [shape=rectangle, style=filled, color=goldenrod]; \n");
        }
        return s.toString();
    }

    public String concepts2DOT(){
        StringBuilder s = new StringBuilder();
        for(Concept c : concepts ){
            s.append(c.odlp2Dot());
        }
        return s.toString();
    }

    public String triples2DOT(){
        StringBuilder s = new StringBuilder();
        for(Triple t : triplos ){
            s.append(t.odlp2Dot());
        }
        return s.toString();
    }

    public String dataProperty2DOT(){
        StringBuilder s = new StringBuilder();
        for(DataProperty d : this.atributos ){
            s.append(d.odlp2Dot());
        }
        return s.toString();
    }

    /**
     * Returns an empty string when errors were recorded and, unlike the OWL export, prints
     * nothing.
     */
    public String odlp2DOT(){
        StringBuilder s = new StringBuilder();
        if(this.erros.size()==0) {
            s.append("digraph ");
            s.append(this.name);
            s.append(" {\n");
            s.append(this.individuos2DOT());
            s.append(this.concepts2DOT());
            s.append(this.triples2DOT());
            s.append(this.dataProperty2DOT());
            s.append("}");
        }
        return s.toString();
    }
/////////////////////////////////////////////////////Prolog///////////////////////////////////////////////////
    public String individuos2Prolog(){
        StringBuilder res = new StringBuilder();
        for(String s : this.individuos)
            res.append("individuo(").append(s).append(").\n");
        return res.toString();
    }

    /**
     * For each relation with a declared inverse, marks the partner as the inverse back and fills
     * whichever types are missing: the partner's domain is r's codomain and its codomain is r's
     * domain. Example: owns from Person to Thing with inverse ownedBy and no types gives ownedBy
     * the domain Thing and codomain Person. Types that are set on both sides are never changed.
     */
    public void normRelations(){ //deixa as relações inversas completas, ou seja, com dominio ou codominio ou ambos se a sua inversa tiver
        for(Relation r : this.relacoes){
            if(r.isInverse()){
                String inverseName = r.getInverse();
                for(Relation partner : relacoes ){
                    if(partner.getName().equals(inverseName)){
                        if(!partner.isInverse())
                            partner.addInverse(r.getName());
                        // Each pair of assignments is one-directional, because once the first
                        // fills the partner's domain, the second's condition needs r's codomain to
                        // be null, which it is not.
                        if(partner.getDomain()==null && r.getCodomain()!=null)
                            partner.setDomain(r.getCodomain());

                        if(partner.getDomain()!=null && r.getCodomain()==null)
                            r.setCodomain(partner.getDomain());

                        if(partner.getCodomain()==null && r.getDomain()!=null)
                            partner.setCodomain(r.getDomain());

                        if(partner.getCodomain()!=null && r.getDomain()==null)
                            r.setDomain(partner.getCodomain());

                    }
                }
            }
        }
    }

    public String relacoes2Prolog(){
        StringBuilder res = new StringBuilder();
        for(Relation r : this.relacoes)
            res.append("relacao(").append(r.getName()).append(").\n");
        return res.toString();
    }

    /**
     * Groups the stored property values by individual name and emits one fact per individual
     * listing its values in compareTo order, for example propriedades( rex , [v1, v2]). groupingBy
     * never creates an empty group, so the first next() call always finds an element.
     */
    public String dataProperty2Prolog(){
        StringBuilder s = new StringBuilder();

        Map<String,List<DataProperty>> tmp = this.atributos.stream()
                .collect(Collectors.groupingBy(DataProperty::getIndName));

        for(Map.Entry<String,List<DataProperty>> kv : tmp.entrySet()){
            // Sorts the grouped list, not the atributos field itself.
            Collections.sort(kv.getValue());
            Iterator<DataProperty> i = kv.getValue().iterator();
            DataProperty d = i.next();
            s.append("propriedades( ");
            s.append(kv.getKey());
            s.append(" , [");
            s.append(d.getValue());

            while(i.hasNext()){
                d = i.next();
                s.append(", ");
                s.append(d.getValue());
            }
            s.append("]).\n");
        }
        return s.toString();
    }

    /**
     * Collects one StringBuilder per predicate name so that all clauses of a predicate come out
     * together, including mirrored inverse facts. Within a block, facts follow the sorted triple
     * order with the mirrored facts interleaved; the order of the blocks follows HashMap iteration
     * and is unspecified.
     */
    public String triples2Prolog(){
        StringBuilder res = new StringBuilder();
        List<Triple> l = new ArrayList<>(this.triplos);
        Collections.sort(l);
        Map<String,StringBuilder> tmp = new HashMap<>();

        for(Triple t : l){
            StringBuilder s;
            if(tmp.containsKey(t.getRelation())){
                s = tmp.get(t.getRelation());
            }
            else{
                s = new StringBuilder();
                tmp.put(t.getRelation(),s);
            }
            s.append(t.getRelation()).append("(").append(t.getLeft()).append(", ").append(t.getRight()).append(").\n");
            Relation r = this.getRelation(t.getRelation());
            // isa, iof, pof and synonym are no declared relations, so r is null for them.
            // For a relation with an inverse, also emits the mirrored fact. Example: owns(rex,
            // ball) adds ownedBy(ball, rex) to the inverse's block.
            if(r!=null && r.isInverse()){
                if(tmp.containsKey(r.getInverse())){
                    s = tmp.get(r.getInverse());
                }
                else{
                    s = new StringBuilder();
                    tmp.put(r.getInverse(),s);
                }
                s.append(r.getInverse()).append("(").append(t.getRight()).append(", ").append(t.getLeft()).append(").\n");
            }
        }

        for(Map.Entry<String,StringBuilder> kv : tmp.entrySet())
            res.append(kv.getValue().toString());

        return res.toString();
    }


    /**
     * Emits every conceito fact first and appends the atributos facts afterwards from a second
     * builder, so each predicate's clauses stay together. Attribute types print xsd:string as
     * string, a list type as the bracketed values from getRestrictions, and any other type as
     * written. Example: atributos(Car, [color:[red, green], name:string]).
     */
    public String concepts2Prolog(){
        StringBuilder s = new StringBuilder();
        StringBuilder atributos = new StringBuilder();
        for(Concept c : this.concepts){
            List<DataProperty> l = c.getProperties();
            s.append("conceito(");
            s.append(c.getName());
            s.append(").\n");
            // Concepts with no properties get no atributos fact at all.
            if((l.size()>=1)){
                atributos.append("\tatributos(");
                atributos.append(c.getName());
                atributos.append(", [");
                Collections.sort(l);
                Iterator<DataProperty> i = l.iterator();
                // The first property is written before the loop so that the commas go only between
                // entries; the loop below repeats the same type rendering for the rest.
                DataProperty d = i.next();
                atributos.append(d.getPropName());
                atributos.append(":");

                if(d.getType().equals("xsd:string"))
                    atributos.append("string");
                else if(d.getType().equals("list")){
                    Iterator<String> tmp = d.getRestrictions().iterator();
                    atributos.append("[");
                    if(tmp.hasNext()){
                        atributos.append(tmp.next());
                    }
                    while(tmp.hasNext()){
                        atributos.append(", ");
                        atributos.append(tmp.next());
                    }
                    atributos.append("]");
                }
                else
                    atributos.append(d.getType());
                while(i.hasNext()){
                     d = i.next();
                    atributos.append(", ");
                    atributos.append(d.getPropName());
                    atributos.append(":");
                    if(d.getType().equals("xsd:string"))
                        atributos.append("string");
                    else if(d.getType().equals("list")){
                        Iterator<String> tmp = d.getRestrictions().iterator();
                        atributos.append("[");
                        if(tmp.hasNext()){
                            atributos.append(tmp.next());
                        }
                        while(tmp.hasNext()){
                            atributos.append(", ");
                            atributos.append(tmp.next());
                        }
                        atributos.append("]");
                    }
                    else
                        atributos.append(d.getType());
                }
                atributos.append("]).\n");
            }
        }
        s.append(atributos.toString());
        return s.toString();
    }

    /**
     * A concept name becomes conceito(x) and an individual becomes individuo(x), with the concept
     * case checked first; any other atom is written unchanged.
     */
    public String atom2Prolog(String atom){
        StringBuilder s =  new StringBuilder();
        if(this.containsConcept(atom)){
            s.append("conceito(");
            s.append(atom);
            s.append(")");
        }
        else if(this.containsIndividual(atom)){
            s.append("individuo(");
            s.append(atom);
            s.append(")");
        }
        else
            s.append(atom);

        return s.toString();
    }

    /**
     * Each restriction becomes a clause whose head is restricao(relation(left,right)) built from
     * the key triple and whose body is produced by the restriction's own odlp2Prolog using this
     * ontology.
     */
    public String restrictions2Prolog(){
        StringBuilder s = new StringBuilder();
        for(Map.Entry<Triple,Restriction> kv : this.restrictions.entrySet()){
            s.append("\nrestricao(");
            s.append(kv.getKey().getRelation());
            s.append("(");
            s.append(atom2Prolog(kv.getKey().getLeft()));
            s.append(",");
            s.append(atom2Prolog(kv.getKey().getRight()));
            s.append(")) :- ");
            s.append(kv.getValue().odlp2Prolog(this));
            s.append(".\n");
        }
        return s.toString();
    }

    /**
     * Returns an empty string when errors were recorded. Otherwise the order is a not/1
     * definition, then the concept, relation, individual, triple, data property and restriction
     * sections, then fixed helper and validation predicates.
     */
    public String odlp2Prolog(){
        StringBuilder s = new StringBuilder();

        if(this.erros.size()==0) {
            s.append("not(X):-X,!,no.\nnot(X).\n\n ");
            s.append(this.concepts2Prolog());
            s.append(this.relacoes2Prolog());
            s.append(this.individuos2Prolog());
            s.append(this.triples2Prolog());
            s.append(this.dataProperty2Prolog());
            s.append(this.restrictions2Prolog());
            // classeDe takes a thing's class from a direct iof or isa fact and does not chain
            // them.
            s.append("classeDe(Coisa, Classe):- iof(Coisa, Classe).\n");
            s.append("classeDe(Coisa, Classe):- isa(Coisa, Classe).\n\n");

            // validaISA and validaIOF are fail-driven loops: each isa or iof fact is checked, the
            // forced fail moves to the next one, and the second clause prints a closing message.
            s.append("validaISA:- isa(X,Y), conceitos(X,Y), fail.\n");
            s.append("validaISA:- write('Fim da Validação!'), nl.\n\n");

            s.append("conceitos(X,Y):- conceito(X), conceito(Y), !.\n");
            s.append("conceitos(X,Y):- write('Um dos termos '), write(X), write(' ou '), write(Y), write('Não é um CONCEITO.'), nl.\n\n");

            s.append("validaIOF :- iof(X,Y), instconc(X,Y), fail.\n");
            s.append("validaIOF :- write('Fim da Validação!'), nl.\n\n");


            s.append("instconc(X,Y) :- individuo(X), conceito(Y), !.\n");
            s.append("instconc(X,Y) :- write('Um dos termos '), write(X), write(' ou '), write(Y), write('Não é uma INSTANCIA ou um CONCEITO.'), nl.\n\n");
        }
        return s.toString();
    }

/////////////////////////////////////////////////////////Alloy///////////////////////////////////////////////////
    public Set<String> mergeSet(Set<String> a, Set<String> b){
        Set<String> res = new HashSet<String>();
        if (a==null) return b;
        else if (b==null) return a;
        for(String cur : a){
            res.add(cur);
        }

        for(String cur : b){
            res.add(cur);
        }

        return res;
    }
    /**
     * Relations without a domain are dropped, so they never become fields of any Alloy sig.
     */
    public Map<String,List<Relation>> groupRelations(){
        return this.relacoes.stream().filter(r->r.getDomain()!=null).collect(Collectors.groupingBy(Relation::getDomain));
    }

    /**
     * True when c is the left side of an isa triple, so its Alloy sig extends another.
     */
    public boolean extension(String c){
        for(Triple t : this.triplos){
            if(t.getLeft().equals(c)&&(t.getRelation().equals("isa")))
                return true;
        }
        return false;
    }

    /**
     * Joins the right sides of all isa triples whose left side is c, separated by commas. Example:
     * Dog isa Animal and Dog isa Pet give "Animal, Pet" in set iteration order, or "" when there
     * are none.
     */
    public String extensions(String c){
        StringBuilder s = new StringBuilder();
        boolean first = true;
        for(Triple t : this.triplos){
            if(t.getLeft().equals(c)&&(t.getRelation().equals("isa"))){
                if(first) {
                    s.append(t.getRight());
                    first = false;
                }
                else{
                    s.append(", ");
                    s.append(t.getRight());
                }
            }
        }
        return s.toString();
    }

    /**
     * id[S] is the identity restricted to S, img[R] composes the transpose of R with R, and ker[R]
     * composes R with its transpose; facts2Alloy uses these to state surjectivity and injectivity.
     */
    public String alloyFunctions(){
        StringBuilder res = new StringBuilder();
        res.append("fun id[S: univ] : univ -> univ {\n\t");
        res.append("(S -> S) & iden\n");
        res.append("}\n\n");

        res.append("fun img [R : univ -> univ] : univ -> univ {\n\t");
        res.append("(~R) . R\n");
        res.append("}\n\n");

        res.append("fun ker [R : univ -> univ] : univ -> univ {\n\t");
        res.append("R . (~R)\n");
        res.append("}\n\n");

        return res.toString();
    }

    /**
     * Multiplicity: simple and entire gives one, only simple gives lone, only entire gives some;
     * otherwise no keyword is written and Alloy's default multiplicity applies. Example: a simple,
     * non-entire owns to Ball gives "owns : lone Ball".
     */
    public String relations2Alloy(Relation r){
        StringBuilder res = new StringBuilder();

        res.append(r.getName());
        res.append(" : ");

        if(r.isSimple()&&r.isEntire())
            res.append("one ");
        else if(r.isSimple())
            res.append("lone ");
        else if(r.isEntire())
            res.append("some ");
        res.append(r.getCodomain());
        return res.toString();
    }

    /**
     * Surjectivity is written as the identity on the codomain being contained in img of the
     * relation, injectivity as its ker being contained in iden; when both hold they share one fact
     * block. An inverse adds a separate fact with both inclusions against the transposed inverse.
     */
    public String facts2Alloy(Relation r){
        StringBuilder facts = new StringBuilder();
        if(r.isInjective() && r.isSurjective()){
            facts.append("fact {\n\t");
            facts.append("id[");
            facts.append(r.getCodomain());
            facts.append("] in img[");
            facts.append(r.getName());
            facts.append("] //surjective in ");
            facts.append(r.getName());
            facts.append("\n\t");
            facts.append("ker[");
            facts.append(r.getName());
            facts.append("] in iden //injective in ");
            facts.append(r.getName());
            facts.append("\n}\n\n");
        }
        else if(r.isInjective()){
            facts.append("fact {\n\t");
            facts.append("ker[");
            facts.append(r.getName());
            facts.append("] in iden //injective in ");
            facts.append(r.getName());
            facts.append("\n}\n\n");
        }
        else if(r.isSurjective()){
            facts.append("fact {\n\t");
            facts.append("id[");
            facts.append(r.getCodomain());
            facts.append("] in img[");
            facts.append(r.getName());
            facts.append("] //surjective in ");
            facts.append(r.getName());
            facts.append("\n}\n\n");
        }

        if(r.isInverse()){
            facts.append("fact {\n\t");
            facts.append("(~");
            facts.append(r.getInverse());
            facts.append(" in ");
            facts.append(r.getName());
            facts.append(") and \n\t(");
            facts.append(r.getName());
            facts.append(" in ~");
            facts.append(r.getInverse());
            facts.append(")\n\t}\n\n");
        }

        return facts.toString();
    }

    /**
     * Helper functions come first, then one sig per domain concept whose fields are its relations,
     * then empty sigs for the remaining concepts, then all facts and a run command. Facts go into
     * a separate builder so they follow every sig. Unlike the other exporters, this one does not
     * check the error list.
     */
    public String odlp2Alloy(){
        StringBuilder res = new StringBuilder();

        res.append(this.alloyFunctions());

        StringBuilder facts = new StringBuilder();

        Map<String,List<Relation>> rels = this.groupRelations();

        for(Map.Entry<String,List<Relation>> kv : rels.entrySet()){
            String c = kv.getKey();
            // The two branches differ only in the extends clause taken from the concept's isa
            // triples.
            if(!extension(c)) {
                res.append("sig ");
                res.append(c);
                res.append("{");
                boolean first = true;
                // The first field is written without a separator and later ones are preceded by a
                // comma and newline; each field's facts are gathered at the same time.
                for (Relation r : kv.getValue()) {
                    if (first) {
                        res.append(this.relations2Alloy(r));
                        facts.append(this.facts2Alloy(r));
                        first = false;
                    } else {
                        res.append(",\n\t");
                        res.append(this.relations2Alloy(r));
                        facts.append(this.facts2Alloy(r));
                    }
                }
                res.append("}\n\n");
            }
            else{
                res.append("sig ");
                res.append(c);
                res.append(" extends ");
                res.append(this.extensions(c));
                res.append("{");
                boolean first = true;
                for (Relation r : kv.getValue()) {
                    if (first) {
                        res.append(this.relations2Alloy(r));
                        facts.append(this.facts2Alloy(r));
                        first = false;
                    } else {
                        res.append(",\n\t");
                        res.append(this.relations2Alloy(r));
                        facts.append(this.facts2Alloy(r));
                    }
                }
                res.append("}\n\n");
            }
        }
        for(Concept c : this.concepts){
            // Concepts already emitted as domain sigs are skipped, so each concept name gets a
            // single sig.
            if(!rels.containsKey(c.getName())) {
                if(!extension(c.getName())) {
                    res.append("sig ");
                    res.append(c.getName());
                    res.append("{}\n\n");
                }
                else{
                    res.append("sig ");
                    res.append(c.getName());
                    res.append(" extends ");
                    res.append(this.extensions(c.getName()));
                    res.append("{}\n\n");
                }
            }
        }

        res.append(facts.toString());
        res.append("run{}\n");

        return res.toString();
    }

}
