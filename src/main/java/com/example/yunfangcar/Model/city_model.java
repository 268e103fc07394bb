/*
 * Holds an address record: a status string and a `result` with coordinates, a formatted address, a
 * business area, an address breakdown and an integer city code. Every field is public and every
 * nested class is static. Values can therefore be read or set directly, and nested objects built
 * without an outer instance, e.g. `new city_model.result.location()`.
 */
package com.example.yunfangcar.Model;

public class city_model {

    /**
     * status is a String, so checks compare text; it is null until set.
     */
    public String status;
    public result result;

    public String getstatus() {
        return status;
    }

    public void setstatus(String status) {
        this.status = status;
    }

    public city_model.result getresult() {
        return result;
    }

    public void setresult(city_model.result result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be created on its own with new city_model.result().
     */
    public static class result{
        public location location;//坐标
        public String formatted_address;//格式化地址
        public String business;//所在商圈
        public addressComponent addressComponent;//地址组成

        /**
         * cityCode is an int, so it reads 0 when never set, and a code written with leading zeros
         * would lose them.
         */
        public int cityCode;

        public int getCityCode() {
            return cityCode;
        }

        public void setCityCode(int cityCode) {
            this.cityCode = cityCode;
        }

        public static class location{

            /**
             * Stored as given with no range check, so a latitude outside -90..90 or a longitude
             * outside -180..180 is kept as is.
             */
            public double lng;//经度
            public double lat;//纬度

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }
        }

        public location getlocation() {
            return location;
        }

        public void setlocation(location location) {
            this.location = location;
        }

        public String getformatted_address() {
            return formatted_address;
        }

        public void setformatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }

        public String getbusiness() {
            return business;
        }

        public void setbusiness(String business) {
            this.business = business;
        }

        public addressComponent getaddressComponent() {
            return addressComponent;
        }

        public void setaddressComponent(addressComponent addressComponent) {
            this.addressComponent = addressComponent;
        }



        /**
         * Every part is a String, including distance, so any numeric use needs parsing. Each part
         * is null until set.
         */
        public static class addressComponent{
            public String city;
            public String direction;
            public String distance;
            public String district;
            public String province;
            public String street;
            public String street_number;



            public String getcity() {
                return city;
            }

            public void setcity(String city) {
                this.city = city;
            }

            public String getdirection() {
                return direction;
            }

            public void setdirection(String direction) {
                this.direction = direction;
            }

            public String getdistance() {
                return distance;
            }

            public void setdistance(String distance) {
                this.distance = distance;
            }

            public String getdistrict() {
                return district;
            }

            public void setdistrict(String district) {
                this.district = district;
            }

            public String getprovince() {
                return province;
            }

            public void setprovince(String province) {
                this.province = province;
            }

            public String getstreet() {
                return street;
            }

            public void setstreet(String street) {
                this.street = street;
            }

            public String getstreet_number() {
                return street_number;
            }

            public void setstreet_number(String street_number) {
                this.street_number = street_number;
            }



        }


    }

}
