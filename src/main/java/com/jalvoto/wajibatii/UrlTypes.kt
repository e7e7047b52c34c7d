/*
 * Lists four fixed URL kinds: Semester01 to Semester03, then ContactUs.
 */
package com.jalvoto.wajibatii

enum class UrlTypes {
    Semester01,
    Semester02,
    Semester03,
    ContactUs
}
