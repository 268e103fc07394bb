/*
 * Declares an empty class with no fields or methods.
 */
package com.example.yunfangcar.Model;

public class locationbean {
}
