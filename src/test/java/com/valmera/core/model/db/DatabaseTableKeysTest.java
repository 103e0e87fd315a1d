/*
 * Builds a database model with two tables in one schema, gives each a primary key and adds a
 * foreign key from ORDERS to CUSTOMER. It checks the primary and foreign keys that ORDERS returns
 * and the text the schema prints, where each column is marked PK or FK by the key it belongs to.
 */
package com.valmera.core.model.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.valmera.core.model.Field;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job C7 (local SQL model): a table with a primary key and a foreign key reports which of its
 * columns belong to each key.
 */
@SuppressWarnings("unchecked")
class DatabaseTableKeysTest {

	/**
	 * Wraps a new field of the given type as a column, links it to the table and appends it, so
	 * columns print in the order they are added.
	 */
	private static DatabaseTableField column(DatabaseTable table, String name, String type) {
		Field field = new Field(name, null);
		field.setActualType(type);
		DatabaseTableField column = new DatabaseTableField(field);
		column.setTable(table);
		table.getColumns().add(column);
		return column;
	}

	private static DatabaseTable table(DatabaseSchema schema, String name) {
		DatabaseTable table = new DatabaseTable();
		table.setName(name);
		table.setSchema(schema);
		// The column list must be set before column is called, since column appends to getColumns.
		table.setColumns(new ArrayList<Object>());
		schema.getTables().add(table);
		return table;
	}

	@Test
	void tableReportsItsKeyColumns() {
		DatabaseModel model = new DatabaseModel();
		DatabaseSchema schema = new DatabaseSchema();
		schema.setName("APP");
		schema.setDatabase(model);
		model.getSchemas().add(schema);

		DatabaseTable customers = table(schema, "CUSTOMER");
		DatabaseTableField custId = column(customers, "CUSTID", "P");
		DatabaseTable orders = table(schema, "ORDERS");
		DatabaseTableField orderId = column(orders, "ORDERID", "P");
		// ORDERS gets its own CUSTID column, separate from CUSTOMER's, and only this one is the
		// foreign key member.
		DatabaseTableField orderCust = column(orders, "CUSTID", "P");
		column(orders, "NOTE", "A");

		DatabasePrimaryKey pk = new DatabasePrimaryKey();
		pk.setName("ORDERS_PK");
		pk.getMembers().add(orderId);
		orders.addConstraint(pk);
		DatabasePrimaryKey customersPk = new DatabasePrimaryKey();
		customersPk.setName("CUSTOMER_PK");
		customersPk.getMembers().add(custId);
		customers.addConstraint(customersPk);
		DatabaseForeignKey fk = new DatabaseForeignKey();
		fk.setName("ORDERS_CUSTOMER");
		fk.getMembers().add(orderCust);
		fk.setReferencedTable(customers);
		fk.getReferencedMembers().add(custId);
		orders.addConstraint(fk);
		// The key is registered on both sides, as a constraint of ORDERS and as a referencing key
		// of CUSTOMER.
		customers.addReferencingForeignKey(fk);

		assertSame(pk, orders.getPrimaryKey());
		List<?> fks = orders.getForeignKeys();
		// The foreign key list holds only fk, not the primary key that was also added as a
		// constraint.
		assertEquals(List.of(fk), fks);
		String text = schema.toString();
		// NOTE belongs to no key and prints with its type only. CUSTOMER's CUSTID is marked PK,
		// not FK, even though fk references it.
		assertEquals("Schema: APP"
				+ "\n\t  CUSTOMER\n\t\t|--CUSTID (P) [PK]"
				+ "\n\t  ORDERS\n\t\t|--ORDERID (P) [PK]\n\t\t|--CUSTID (P) [FK]\n\t\t|--NOTE (A)", text);
	}
}
