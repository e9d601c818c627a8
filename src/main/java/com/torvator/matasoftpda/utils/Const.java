/*
 * Process-wide mutable static state shared by all screens: a base URL, the permission list that
 * Fn.getDozvola searches, and VbrProm values.
 */
package com.torvator.matasoftpda.utils;

import com.torvator.matasoftpda.entity.Dozvole;
import com.torvator.matasoftpda.entity.VbrProm;

import java.util.ArrayList;
import java.util.List;

public class Const
{
    public static String baseUrl="";
    public static List<Dozvole> modelDozvole = new ArrayList<>();
    public static VbrProm zapocetoTrebovanje = new VbrProm();
    public static List<VbrProm> listaUvoz = new ArrayList<>();
}
