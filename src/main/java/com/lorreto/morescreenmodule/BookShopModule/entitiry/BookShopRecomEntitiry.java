/*
 * Declares an empty class with no fields, methods or behaviour of its own.
 */
package com.lorreto.morescreenmodule.BookShopModule.entitiry;

public class BookShopRecomEntitiry {

}
