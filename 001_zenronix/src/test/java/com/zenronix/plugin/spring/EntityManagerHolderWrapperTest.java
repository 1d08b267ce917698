/*
 * Checks that EntityManagerHolderWrapper.of carries an existing holder's entity manager,
 * transaction-active flag and savepoint manager into a new wrapper.
 */
package com.zenronix.plugin.spring;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import javax.persistence.EntityManager;

import org.junit.Test;
import org.springframework.orm.jpa.EntityManagerHolder;
import org.springframework.transaction.SavepointManager;

public class EntityManagerHolderWrapperTest {

    @Test
    public void ofKeepsTheHoldersEntityManagerTransactionStateAndSavepointManager() {
        EntityManager entityManager = mock(EntityManager.class);
        SavepointManager savepointManager = mock(SavepointManager.class);
        // The holder's setters are protected; the wrapper opens them.
        EntityManagerHolderWrapper holder = new EntityManagerHolderWrapper(new EntityManagerHolder(entityManager));
        holder.setTransactionActive(true);
        holder.setSavepointManager(savepointManager);

        // of receives the prepared holder and must return a wrapper that exposes the very same
        // three values, which assertSame checks by identity.
        EntityManagerHolderWrapper wrapper = EntityManagerHolderWrapper.of(holder);
        assertSame(entityManager, wrapper.getEntityManager());
        assertTrue(wrapper.isTransactionActive());
        assertSame(savepointManager, wrapper.getSavepointManager());

        // A fresh holder starts with the transaction inactive, and of must keep it inactive rather
        // than set it.
        assertFalse(EntityManagerHolderWrapper.of(new EntityManagerHolder(entityManager)).isTransactionActive());
    }
}
