/*
 * Represents a logical condition as an atomic triple, optionally negated, followed by a chain of
 * conjunctions and a separate chain of disjunctions, each chain linked through further Restriction
 * nodes. Adds and gets work on deep copies, so no two restrictions share nodes. The structure
 * prints as bracketed text and as a Prolog goal whose atoms are wrapped as conceito(...) or
 * individuo(...) according to the ontology.
 */
package ZalriLix;

public class Restriction{
	//Atributos
	private Restriction conjunctions;
	private Restriction disjunctions;
	private Triple atomicRule;
	private boolean negative;

	//Construtores
	public Restriction(Triple triple, boolean isNegative){
		if(triple!=null){
			atomicRule = triple.clone();
		}else{
			atomicRule = null;
		}
		negative = isNegative;
		conjunctions = null;
		disjunctions = null;
	}

	//Getters
	public Restriction getConjunctions(){
		if(conjunctions!=null){
			return conjunctions.clone();
		}
		return null;
	}

	public Restriction getDisjunctions(){
		if(disjunctions!=null){
			return disjunctions.clone();
		}
		return null;
	}

	public Triple getTriple(){
		if(atomicRule!=null){
			return atomicRule.clone();
		}
		return null;
	}

	public boolean getNegative(){
			return negative;
	}

	//Setters
	public void addConjunction(Restriction restriction){
		// The new conjunct is cloned and pushed down to the tail of the chain by recursion, so
		// A.addConjunction(B) followed by A.addConjunction(C) gives A AND B AND C, with C hung
		// under B.
		if(conjunctions==null){
			conjunctions = restriction.clone();
		}else{
			conjunctions.addConjunction(restriction.clone());
		}
	}

	public void addDisjunction(Restriction restriction){
		if(disjunctions==null){
			disjunctions = restriction.clone();
		}else{
			disjunctions.addDisjunction(restriction.clone());
		}
	}

	public void changeNegation(){
		negative = !negative;
	}


	/**
	 * Negation covers only the atom. Conjunctions sit inside the outer brackets and disjunctions
	 * follow them, e.g. atom a negated, with conjunct b and disjunct c, prints
	 * ((nota)AND(b))OR(c), where a, b and c stand for their own texts.
	 */
	public String toString(){
		StringBuilder s = new StringBuilder();
		s.append("(");
		if(negative){
			s.append("(not");
		}
		if(atomicRule != null)
			s.append(atomicRule.toString());
		if(negative){
			s.append(")");
		}
		if(conjunctions != null){
			s.append("AND");
			s.append(conjunctions.toString());
		}
		s.append(")");
		if(disjunctions != null){
			s.append("OR"); s.append(disjunctions);
		}
		return s.toString();
	}

	public Restriction clone(){
		Restriction res = new Restriction(atomicRule, negative);
		if(conjunctions!=null)
			res.addConjunction(conjunctions.clone());
		if(disjunctions!=null)
			res.addDisjunction(disjunctions.clone());
		return res;
	}

	/**
	 * Concept membership is tested first, so a name that is both a concept and an individual
	 * becomes conceito(name); unknown names pass through unchanged.
	 */
	public String atom2Prolog(String atom, Ontology onto){
		StringBuilder s = new StringBuilder();
		if(onto.containsConcept(atom)) {
			s.append("conceito(");s.append(atom);s.append(")");
		}else if(onto.containsIndividual(atom)) {
			s.append("individuo(");s.append(atom);s.append(")");
		}else {
			s.append(atom);
		}
		return s.toString();
	}

	public String odlp2Prolog(Ontology onto){
		StringBuilder s = new StringBuilder();
		// With an atom, not(...) closes right after it, e.g. not(p(a,b)),(q(c,d)). Without an atom,
		// it wraps the whole conjunction chain.
		if(negative){
			s.append("not(");
			if(atomicRule!=null) {
				// Equality and inequality are written infix, e.g. x==y, while every other relation
				// becomes relation(left,right).
				if(atomicRule.getRelation().equals("==")||atomicRule.getRelation().equals("\\=")) {
					s.append(atom2Prolog(atomicRule.getLeft(),onto)); s.append(atomicRule.getRelation());s.append(atom2Prolog(atomicRule.getRight(),onto)); s.append(")");
				}else {
					s.append(atomicRule.getRelation()); s.append("("); s.append(atom2Prolog(atomicRule.getLeft(),onto)); s.append(","); s.append(atom2Prolog(atomicRule.getRight(),onto)); s.append("))");
				}
				if(conjunctions!=null) {
					s.append(",("); s.append(conjunctions.odlp2Prolog(onto)); s.append(")");
				}if(disjunctions!=null) {
					s.append(";");s.append(disjunctions.odlp2Prolog(onto));
				}
			}else{
				// Without an atom, the conjunction chain carries the whole goal and must be
				// present.
				s.append(conjunctions.odlp2Prolog(onto)); s.append(")");
				if(disjunctions!=null) {s.append(";\n");s.append(disjunctions.odlp2Prolog(onto));}
			}
		} else {
			if (atomicRule != null) {
				if(atomicRule.getRelation().equals("==")||atomicRule.getRelation().equals("\\=")) {
					s.append(atom2Prolog(atomicRule.getLeft(),onto)); s.append(atomicRule.getRelation());s.append(atom2Prolog(atomicRule.getRight(),onto));
				}
				else {
					s.append(atomicRule.getRelation()); s.append("("); s.append(atom2Prolog(atomicRule.getLeft(),onto)); s.append(", "); s.append(atom2Prolog(atomicRule.getRight(),onto)); s.append(")");
				}
				if (conjunctions != null) {
					s.append(", ("); s.append(conjunctions.odlp2Prolog(onto)); s.append(")");
				}
				if (disjunctions != null) {
					s.append("; "); s.append(disjunctions.odlp2Prolog(onto));
				}
			} else {s.append(conjunctions.odlp2Prolog(onto));
				if (disjunctions != null) { s.append(";\n");s.append(disjunctions.odlp2Prolog(onto));}
			}
		}
		return s.toString();
	}
	
}
