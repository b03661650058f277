package miniprogram;

import java.io.Serializable;

/**
 * The WeChat mini program a share opens: its id, the path in it and the picture shown.
 */
public class MiniProgramInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String miniprogramId;
    public String miniprogramPath;
    public String miniProgramImageUrl;
}
