package com.example.yunfangcar.util;

/**
 * Only constructed by selectByBrand_fragment; the brand initials come from ChineseToEnglishUtil.
 */
public class CharacterParser {

    public CharacterParser() {
    }
}
