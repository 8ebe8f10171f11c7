grammar ZalriLix;

@header {
import ZalriLix.Concept;
import ZalriLix.DataProperty;
import ZalriLix.Ontology;
import ZalriLix.Restriction;
import java.util.HashSet;
import java.util.Set;
}

// The sections come in this order; all but concepts may be left out.
ontology returns [Ontology onto]
    : 'Ontology' ID { $onto = new Ontology($ID.text); }
      concepts[$onto] individuals[$onto]? relations[$onto]? triples[$onto]? restrictions[$onto]?
      EOF
      { $onto.normRelations(); $onto.testRestrictions(); }
    ;

concepts[Ontology onto]
    : 'concepts' '{' concept[$onto] (',' concept[$onto])* '}'
    ;

concept[Ontology onto]
locals [Concept c]
    : ID { $c = new Concept($ID.text); }
      ('[' dataProperty[$c] (',' dataProperty[$c])* ']')?
      { $onto.addConcept($c); }
    ;

dataProperty[Concept c]
    : ID ':' dataType
      { $c.addDataProperty(new DataProperty($ID.text, $dataType.type, $dataType.values != null, $dataType.values, false)); }
    ;

// list(v1, v2, ...) restricts the values; any other type is kept as written, e.g. xsd:string.
dataType returns [String type, List<String> values]
    : 'list' '(' v=value { $type = "list"; $values = new ArrayList<>(); $values.add($v.text); }
      (',' v=value { $values.add($v.text); })* ')'
    | ID (':' ID)? { $type = $text; }
    ;

individuals[Ontology onto]
    : 'individuals' '{' i=ID { $onto.addIndividual($i.text); } (',' i=ID { $onto.addIndividual($i.text); })* '}'
    ;

relations[Ontology onto]
    : 'relations' '{' relation[$onto] (',' relation[$onto])* '}'
    ;

relation[Ontology onto]
locals [String domain, String codomain, Set<String> props = new HashSet<String>()]
    : ID ('[' relationEntry[$ctx] (',' relationEntry[$ctx])* ']')?
      { $onto.addRelation($ID.text, $domain, $codomain, $props); }
    ;

// Entries other than domain and codomain are kept as written: flags, and "inversa=r".
relationEntry[RelationContext rel]
    : 'domain' '=' ID { $rel.domain = $ID.text; }
    | 'codomain' '=' ID { $rel.codomain = $ID.text; }
    | ID ('=' ID)? { $rel.props.add($text); }
    ;

triples[Ontology onto]
    : 'triples' '{' triple[$onto]* '}'
    ;

triple[Ontology onto]
    : l=ID '=' rel=ID '=>' r=ID { $onto.createTriple($l.text, $rel.text, $r.text); }
      ('[' propertyValue[$onto, $l.text, $r.text] (',' propertyValue[$onto, $l.text, $r.text])* ']')? ';'
    ;

propertyValue[Ontology onto, String individual, String conceptName]
    : ID '=' value { $onto.genDataProperty($ID.text, $individual, $conceptName, $value.text); }
    ;

value
    : ID | NUMBER | STRING
    ;

restrictions[Ontology onto]
    : 'restrictions' '{' restriction[$onto]* '}'
    ;

restriction[Ontology onto]
    : l=ID '=' rel=ID '=>' r=ID ':' disjunction[$onto] ';'
      { $onto.addRestriction($l.text, $rel.text, $r.text, $disjunction.tree); }
    ;

// AND binds tighter than OR.
disjunction[Ontology onto] returns [Restriction tree]
    : c=conjunction[$onto] { $tree = $c.tree; }
      ('OR' c=conjunction[$onto] { $tree.addDisjunction($c.tree); })*
    ;

// A group keeps its contents in its conjunctions, so it can only close an AND chain.
conjunction[Ontology onto] returns [Restriction tree]
    : a=atom[$onto] { $tree = $a.tree; }
      ('AND' a=atom[$onto] { $tree.addConjunction($a.tree); })*
      ('AND' group[$onto] { $tree.addConjunction($group.tree); })?
    | group[$onto] { $tree = $group.tree; }
    ;

atom[Ontology onto] returns [Restriction tree]
    : n='not'? l=ID
      ( '=' rel=ID '=>' r=ID { $tree = $onto.createRestriction($onto.genTriple($l.text, $rel.text, $r.text), false); }
      | op=('==' | '\\=') r=ID { $tree = $onto.createRestriction($onto.genTriple($l.text, $op.text, $r.text), false); }
      )
      { if($n != null) $tree.changeNegation(); }
    ;

group[Ontology onto] returns [Restriction tree]
    : n='not'? '(' disjunction[$onto] ')'
      {
        $tree = $onto.createRestriction(null, false);
        $tree.addConjunction($disjunction.tree);
        if($n != null) $tree.changeNegation();
      }
    ;

ID : [a-zA-Z0-9_]+ ;
NUMBER : '-'? [0-9]+ ('.' [0-9]+)? ;
STRING : '"' ~["\r\n]* '"' ;
WS : [ \t\r\n]+ -> skip ;
