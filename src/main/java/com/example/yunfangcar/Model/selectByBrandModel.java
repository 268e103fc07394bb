/*
 * Holds the parsed brand reply: a status, a message and a data object with two brand lists. In
 * each brand entry, id, name and image come from the reply, while letter is filled in afterwards
 * by the caller through setLetter. Only data has a getter at this level, so is and msg cannot be
 * read from outside.
 */
package com.example.yunfangcar.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of queryCarBrand: the hot brands and all brands.
 */
public class selectByBrandModel {

    private int is;
    private String msg;
    private data data;

    public selectByBrandModel.data getData() {
        return data;
    }

    /**
     * data and carBrand are inner, non-static classes, so each instance is tied to an enclosing
     * instance, and code outside needs an outer object to create one.
     */
    public class data {
        private List<carBrand> hot;
        private ArrayList<carBrand> com;

        public List<selectByBrandModel.data.carBrand> getHot() {
            return hot;
        }

        public ArrayList<selectByBrandModel.data.carBrand> getCom() {
            return com;
        }

        public class carBrand {
            private int id;//品牌ID
            private String carBrandName;
            private String img;
            /**
             * Not in the reply: the client sets the brand's upper-case pinyin initial, or "#".
             */
            private String letter;

            public int getId() {
                return id;
            }

            public String getCarBrandName() {
                return carBrandName;
            }

            public String getImg() {
                return img;
            }

            public String getLetter() {
                return letter;
            }

            public void setLetter(String letter) {
                this.letter = letter;
            }
        }
    }
}
