/*
 * Carries a code, a float score and integer flags; the two-argument constructor delegates to the
 * three-argument one with flags set to 0.
 */
package app.response;

public class ScoreResponse extends ResponseBase{

    private float score;

    private int flags;

    public ScoreResponse(int code, float score) {
        this(code,score,0);
    }

    public ScoreResponse(int code,float score,int flags) {
        super(code);
        this.score=score;
        this.flags=flags;
    }


    public float getScore() {
        return this.score;
    }


}
