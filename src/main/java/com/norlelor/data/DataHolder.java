/*
 * Empty abstract base type with no fields or methods of its own.
 */
package com.norlelor.data;

public abstract class DataHolder
{
}
