/*
 * Holds one leaderboard entry; AsynTaskLeaderbroad fills id, name and scorehnhn field by field.
 */
package ahihi.studiogamevn.hanller;

public class MyUser {
    public String id;
    public String name;
    public int scorehnhn;

    public MyUser()
    {

    }
    public MyUser(String id,String name,int scorehnhn)
    {
        this.id = id;
        this.name = name;
        this.scorehnhn = scorehnhn;
    }

}
