/*
 * Holds one question row: _id, the question text cauhoi, options a to d, dapandung, the four gt_
 * fields and nickname. QuanlyCauHoi fills a fresh instance field by field from table columns; the
 * full constructor assigns in parameter order.
 */
package ahihi.studiogamevn.datahelper;

public class CauHoi {
    public int _id;
    public String cauhoi;
    public String a;
    public String b;
    public String c;
    public String d;
    public String dapandung;
    public String gt_a;
    public String gt_b;
    public String gt_c;
    public String gt_d;
    public String nickname;

    public CauHoi(){

    }

    public CauHoi(int _id,String cauhoi,String a,String b,String c, String d,String dapandung, String gt_a,String gt_b,String gt_c, String gt_d,String nickname)
    {
        this._id = _id;
        this.cauhoi = cauhoi;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.dapandung = dapandung;
        this.gt_a = gt_a;
        this.gt_b = gt_b;
        this.gt_c = gt_c;
        this.gt_d = gt_d;
        this.nickname = nickname;
    }

}
