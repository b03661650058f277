/*
 * Holds action name strings as public static fields for shared lookup.
 */
package analytics2;

public class ActionNames {
    public static String articleContinue = "article_continue";
    public static String discosureFinishImage = "discosure_finish_img";

    public ActionNames() {
    }

}
