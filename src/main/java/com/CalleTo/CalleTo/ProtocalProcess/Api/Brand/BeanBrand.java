package com.CalleTo.CalleTo.ProtocalProcess.Api.Brand;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holders for the brand protocol responses, parsed from the server JSON: the envelope of BaseBean
 * with the brands in responseData.
 */
public class BeanBrand {

    /** Brands found (searched, followed or recommended). */
    public static class BrandListData implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<Brand> brands = new ArrayList<>();

        public ArrayList<Brand> getBrands() {
            return brands;
        }

        public void setBrands(ArrayList<Brand> brands) {
            this.brands = brands;
        }
    }

    public static class BeanBrandList extends BaseBean {
        private static final long serialVersionUID = 1L;

        private BrandListData responseData;

        public BrandListData getResponseData() {
            return responseData;
        }

        public void setResponseData(BrandListData responseData) {
            this.responseData = responseData;
        }
    }
}
