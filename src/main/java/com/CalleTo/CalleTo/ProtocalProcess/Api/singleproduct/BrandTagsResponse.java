package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

/**
 * The brand tags of one aggregation: a tag group under responseData.data, as the tag aggregation
 * read answers it.
 */
public class BrandTagsResponse extends TagAggInfoResponse {

    private static final long serialVersionUID = 1L;
}
