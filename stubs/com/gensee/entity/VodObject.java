// Stand-in for the Gensee SDK: the details of a recorded lesson (never sent by this stand-in).
package com.gensee.entity;

public class VodObject {
}
