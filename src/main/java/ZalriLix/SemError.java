/*
 * Wraps a semantic error message. Two errors are equal when their messages match, and toString
 * adds a line break so that several errors print one per line.
 */
package ZalriLix;

public class SemError{
    private String detail;

    public SemError(String msg){
        detail = msg;
    }

    public SemError clone(){
        return new SemError(detail);
    }

    @Override
    public boolean equals(Object o){
        if(o == this){
            return true;
        } else if(o==null || o.getClass() != this.getClass()){
            return false;
        } else{
            SemError s = (SemError) o;
            if(!detail.equals(s.getDetail())){
                return false;
            }
        }
        return true;
    }

    public String getDetail(){
        return detail;
    }

    @Override
    public String toString() {
        return detail+"\n";
    }
}
