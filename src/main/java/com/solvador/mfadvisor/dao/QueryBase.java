package com.solvador.mfadvisor.dao;

/** empty base class of the query helpers */
public class QueryBase {
}
