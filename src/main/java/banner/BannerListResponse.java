package banner;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.List;

import app.ad.model.AdImageInfo;

/** The banners of a guide or discover page: their images and where each one leads. */
public class BannerListResponse extends ApiResponse2<List<AdImageInfo>> {
    private static final long serialVersionUID = 1L;
}
