/*
 * Represents an ontology statement as left, relation and right, with an optional kind tag for each
 * side. The ontology-aware constructor derives those tags, and triple2OWL uses them to choose
 * between individual assertions and class domain and range axioms. The relations isa, iof and
 * synonym map to fixed OWL and DOT forms. Equality and ordering use only the three names.
 */
package ZalriLix;

public class Triple implements Comparable<Triple>{
	//Atributos
	private final String left;
	private final String right;
	private final String relation;
	private String ltype;
	private String rtype;

	//construtores
	public Triple(String leftName, String relName, String rightName, String leftType, String rightType){
		left = leftName;
		right = rightName;
		relation = relName;
		ltype = leftType;
		rtype = rightType;
	}

	public Triple(String leftName, String relName, String rightName, Ontology onto){
		left = leftName;
		right = rightName;
		relation = relName;
		// Each side is checked as a concept, then as an individual, then as a relation, and the
		// first match wins; an unknown name gets the empty tag, which matches no OWL branch that
		// needs a kind.
		if(onto.containsConcept(leftName))
			ltype = "concept";
		else if(onto.containsIndividual(leftName))
			ltype = "individuo";
		else if(onto.containsRelation(leftName))
			ltype = "relação";
		else
			ltype = "";
		if(onto.containsConcept(rightName))
			rtype = "concept";
		else if(onto.containsIndividual(rightName))
			rtype = "individuo";
		else if(onto.containsRelation(rightName))
			rtype = "relação";
		else
			rtype = "";
	}

	/**
	 * Leaves both kind tags null; triple2OWL reads them only for pof and for relations other than
	 * isa, iof and synonym.
	 */
	public Triple(String leftName, String relName, String rightName){
		left = leftName;
		right = rightName;
		relation = relName;
	}

	//Métodos gerais
	public Triple clone(){
		// Passes the tags through, so a clone keeps the kinds of the original, nulls included.
		return new Triple(left, relation, right,ltype,rtype);
	}

	/**
	 * Kind tags are ignored here, which matches compareTo, since it also looks only at relation,
	 * left and right.
	 */
	public boolean equals(Object o){
		if(o == this){
			return true;
		} else if(o==null || o.getClass() != this.getClass()){
			return false;
		} else{
			Triple t = (Triple) o;

			if(!left.equals(t.getLeft())){return false;}
			if(!right.equals(t.getRight())){return false;}
			if(!relation.equals(t.getRelation())){return false;}
		}
		return true;
	}

	//Métodos get
	public String getLeft(){
		return left;
	}

	public String getRight(){
		return right;
	}

	public String getRelation(){
		return relation;
	}

	public String triple2OWL(){
		StringBuilder r = new StringBuilder();
		if(relation.equals("isa")){
			r.append("\n\t<SubClassOf>");
			r.append("\n\t\t<Class IRI=\"#");r.append(left);r.append("\"/>");
			r.append("\n\t\t<Class IRI=\"#");r.append(right);r.append("\"/>");
			r.append("\n\t</SubClassOf>\n");
		}else if(relation.equals("iof")){
			// For iof, the right side is the class and the left side the individual, e.g. rex iof
			// Dog asserts rex as a Dog.
			r.append("\n\t<ClassAssertion>\n\t\t<Class IRI=\"#");r.append(right);r.append("\"/>\n");
			r.append("\t\t<NamedIndividual IRI=\"#");r.append(left);r.append("\"/>\n\t</ClassAssertion>\n");
		}else if(relation.equals("pof")){
			// The two checks are independent: two individuals give an assertion, two concepts give
			// domain and range axioms, and any mixed or unknown pair gives no output.
			if(ltype.equals("individuo")&&rtype.equals("individuo")) {
				r.append("\n\t<ObjectPropertyAssertion>\n\t\t");
				r.append("<ObjectProperty IRI=\"#");r.append("pof");r.append("\"/>\n\t\t");
				r.append("<NamedIndividual IRI=\"#");r.append(left);r.append("\"/>\n\t\t");
				r.append("<NamedIndividual IRI=\"#");r.append(right);r.append("\"/>\n\t");
				r.append("</ObjectPropertyAssertion>\n");
			}if(ltype.equals("concept")&&rtype.equals("concept")) {
				r.append("\n\t<ObjectPropertyDomain>\n\t\t");
				r.append("<ObjectProperty IRI=\"#");r.append("pof");r.append("\"/>\n\t\t");
				r.append("<Class IRI=\"#");r.append(left);r.append("\"/>\n\t\t");
				r.append("</ObjectPropertyDomain>\n");
				r.append("\t<ObjectPropertyRange>\n\t\t");
				r.append("<ObjectProperty IRI=\"#");r.append("pof");r.append("\"/>\n\t\t");
				r.append("<Class IRI=\"#");r.append(right);r.append("\"/>\n\t");
				r.append("</ObjectPropertyRange>\n");
			}
		}else if(relation.equals("synonym")){
			r.append("\n\t<EquivalentClasses>");
			r.append("\n\t\t<Class IRI=\"#");r.append(left);r.append("\"/>");
			r.append("\n\t\t<Class IRI=\"#");r.append(right);r.append("\"/>");
			r.append("\n\t</EquivalentClasses>\n");
		}else{
			// Only two individuals give an assertion. Any other pair, even one with mixed or
			// unknown kinds, is written as domain and range axioms, with left as the domain and
			// right as the range.
			if(ltype.equals("individuo")&&rtype.equals("individuo")) {
				r.append("\n\t<ObjectPropertyAssertion>\n\t\t");
				r.append("<ObjectProperty IRI=\"#");r.append(relation);r.append("\"/>\n\t\t");
				r.append("<NamedIndividual IRI=\"#");r.append(left);r.append("\"/>\n\t\t");
				r.append("<NamedIndividual IRI=\"#");r.append(right);r.append("\"/>\n\t");
				r.append("</ObjectPropertyAssertion>\n");
			}else {
				r.append("\n\t<ObjectPropertyDomain>\n\t\t");
				r.append("<ObjectProperty IRI=\"#");r.append(relation);r.append("\"/>\n\t\t");
				r.append("<Class IRI=\"#");r.append(left);r.append("\"/>\n\t\t");
				r.append("</ObjectPropertyDomain>\n");
				r.append("\t<ObjectPropertyRange>\n\t\t");
				r.append("<ObjectProperty IRI=\"#");r.append(relation);r.append("\"/>\n\t\t");
				r.append("<Class IRI=\"#");r.append(right);r.append("\"/>\n\t");
				r.append("</ObjectPropertyRange>\n");
			}
		}
		return r.toString();
	}
	
	public String odlp2Dot(){
		StringBuilder r = new StringBuilder();
		if(relation.equals("isa")){
			r.append("\t\"");r.append(left);r.append("\" -> \"");r.append(right);r.append("\" [label=\"isa\" style=dashed color=blue];\n");
		}else if(relation.equals("iof")){
			r.append("\t\"");r.append(left);r.append("\" -> \"");r.append(right);r.append("\" [label=\"iof\" style=dashed];\n");
		}else if(relation.equals("pof")){
			r.append("\t\"");r.append(left);r.append("\"->\"");r.append(right);r.append("\" [label=\"pof\"];\n");
		}else if(relation.equals("synonym")){
			// dir=both draws the synonym edge with arrows at both ends, since the relation holds
			// both ways.
			r.append("\t\"");r.append(left);r.append("\"->\"");r.append(right);r.append("\" [label=\"SYN\" dir=\"both\" style=dashed color=green];\n");
		}else{
			r.append("\t\"");r.append(left);r.append("\"->\"");r.append(right);r.append("\" [label=\"");r.append(relation);r.append("\"];\n");
		}
		return r.toString();
	}

    public String toString() {
    	StringBuilder r = new StringBuilder();
        r.append("Left: ");r.append(left);r.append(";\n");
        r.append("Relation: ");r.append(relation);r.append(";\n");
        r.append("Right: ");r.append(right);r.append(";\n");
        r.append("Left Type: ");r.append(ltype);r.append(";\n");
        r.append("Right Type: ");r.append(rtype);r.append(";\n");
        return r.toString();
    }

	@Override
	public int compareTo(Triple o) {
		// Sorts by relation name first, then by left, then by right; e.g. any iof triple precedes
		// any isa triple because "iof" is less than "isa".
		if(!getRelation().equals(o.getRelation()))
			return getRelation().compareTo(o.getRelation());
		else if(!getLeft().equals(o.getLeft()))
			return getLeft().compareTo(o.getLeft());
		else if(!getRight().equals(o.getRight()))
			return getRight().compareTo(o.getRight());
		else
			return 0;
	}
}
